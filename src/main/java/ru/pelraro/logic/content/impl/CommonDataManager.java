/*
 * Keeps the app's current mailbox context and makes it visible to the rest of the app. It holds
 * two caches: a UI-facing MailCache and a DoubledObjectCache that is attached to the ORMLite DAOs.
 * Every change the object cache reports passes through ContextualCacheHandler, which forwards only
 * operations for accessible accounts to the mail cache. Construction builds the collaborators,
 * reads every account of the app's account type into profiles, picks the active one and starts an
 * asynchronous initialization command group. When that group succeeds, onDataManagerInitialized
 * runs on the main thread, sets the initialized flag and flushes callbacks queued through
 * postToBackground. Profile and transport switches go through setProfileEnabled, which clears
 * caches, resets the prefetcher and notifies observers and ContextChangedListeners.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.arbiter.TransportChangeExecutorSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.SynchronizedIndexHolder;
import ru.pelraro.data.cache.UpdatableIndexedObjectsCache;
import ru.pelraro.data.cmd.LoadAddressViewModelsCmd;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.fs.LoadDomainsList;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.RefreshUserDataCmd;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand;
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessError;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.NetworkManagerImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.PersistentHolderAccessor;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.UpdateMailToMyselfShortcut;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.logic.usecase.SearchMessagesUseCase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.widget.AppWidgetHelper;

/**
 * Logic to work with mail cache.
 */
@LogConfig(logTag = "CommonDataManager", logLevel = Level.D)
public abstract class CommonDataManager extends ResourceObservable
        implements DataManager, FoldersManager, StackedActivityLifecycleHandler.AppVisibilityListener {

    private final static Log log = Log.getLog(CommonDataManager.class);

    private final Application application;
    /**
     * The one mutable context for the active account. getMailboxContext hands out snapshots of it,
     * while every mutation (profile, folder id, theme, reset) goes to this instance.
     */
    private final BaseMailboxContext mailboxContext;
    private final MailboxAccessChecker accessChecker;
    private final AsyncDbHandler dbHandler;
    protected final RequestArbiter requestArbiter;
    private final PrefetcherStateListener prefetcherListener;
    /**
     * UI-facing cache that views read. It only receives operations that ContextualCacheHandler
     * lets through from objectCache.
     */
    private final MailCache mailCache;
    /**
     * Cache attached to the DAOs by InitDoubleObjectCache. Its changes are forwarded to mailCache
     * through ContextualCacheHandler.
     */
    private final DoubledObjectCache objectCache;
    /**
     * A HashSet, so adding the same listener twice registers it once and the notification order is
     * unspecified.
     */
    private final Set<ContextChangedListener> contextChangedListeners;
    private final ExecutorSelector syncExecutorSelector;
    private final ExecutorSelector transportExecutorSelector;
    private final ObservableContent observableContent;
    private final MailEntityRepositoryFactory repositoryFactory;
    protected final PaymentRepository paymentRepository;
    private final ImapActivationStateProvider imapActivationStateProvider;
    private final NetworkManager networkManager;
    private Set<String> domains;
    /**
     * True only while mailCache.clearAll runs during profile removal. While it is set,
     * notifyResourceInvalidated sends invalidations to notifyCleanedUp instead of the normal path.
     */
    private boolean clearingCache;
    /**
     * Written on the main thread when the init command succeeds. postToBackground reads it to
     * choose between queueing and running at once.
     */
    private boolean initialized = false;
    /**
     * Future of the init command group. observeInitialization and isInitializedSuccessfully both
     * read it.
     */
    private ObservableFuture<Object> initFuture;
    /**
     * Runnables are held only weakly. A callback whose caller keeps no strong reference can be
     * collected before initialization and is then silently skipped.
     */
    private List<WeakReference<Runnable>> pendingCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper so that posted resource notifications and account-manager listener
     * callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copied from the init command's result in onDataManagerInitialized. It stays false until
     * then.
     */
    private boolean allAccountsInManager;

    /**
     * Construction order matters. mailCache must exist before MyDoubledObjectCache, whose
     * constructor copies mailCache's index holders. Both caches must exist before
     * loadLastActiveProfile, which writes profiles into them. The profile must be set before
     * initializeData, because InitDataManager reads the active login to decide whether to load
     * folders.
     */
    CommonDataManager(Application application, String lastActiveProfileLogin) {
        this.application = application;
        // The context starts with no profile and receives one after the accounts are read below.
        mailboxContext = new BaseMailboxContext(null);
        accessChecker = new MailboxAccessChecker(getApplication(), mailboxContext, this);
        dbHandler = new AsyncDbHandler();
        requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        setUriMapper(new MailUriMapper());
        // createPrefetcherListener is called here while mailCache and later fields are still null,
        // so an override must not rely on them.
        prefetcherListener = createPrefetcherListener();
        mailCache = new MailCache(mailboxContext, this);
        ContextualCacheHandler handler = new ContextualCacheHandler(mailCache);
        objectCache = new MyDoubledObjectCache(handler);
        contextChangedListeners = new HashSet<>();
        syncExecutorSelector = new SynchronousExecutorSelector();
        transportExecutorSelector = new TransportChangeExecutorSelector();
        observableContent = new ObservableContent(this);
        AccessorFactory accessorFactory = new AccessorFactory(this);
        repositoryFactory = new MailEntityRepositoryFactory(application, this, accessorFactory);
        paymentRepository = new PaymentRepository(application.getApplicationContext(), requestArbiter);
        imapActivationStateProvider = new ImapActivationStateProviderImpl();
        networkManager = new NetworkManagerImpl(application);

        // As a side effect, this puts a profile for every account into mailCache. A null result
        // means no accounts exist and no login was given.
        MailboxProfile profile = loadLastActiveProfile(lastActiveProfileLogin);
        mailboxContext.setProfile(profile);
        // The current account is recorded only when a profile with a login was found. Otherwise
        // the previous value is left untouched.
        if (profile != null && profile.getLogin() != null) {
            setCurrentAccount(profile.getLogin());
        }
        log.d("Setting last active profile " + profile);
        // Runs asynchronously. The follow-up work happens later in onDataManagerInitialized on the
        // main thread.
        initFuture = initializeData();
        updateWidgetsOnStart();
        // The first login is marked only when a profile exists and none was recorded before.
        if (profile != null && !wasLogin()) {
            markWasLogin();
        }
    }

    /**
     * Tells the prefetcher which folder is current so the widgets can refresh right after start.
     * It is skipped when there is no profile.
     */
    private void updateWidgetsOnStart() {
        if (getMailboxContext().getProfile() != null) {
            prefetcherListener.onFolderChanged(getFolderId());
        }
    }

    /**
     * An account counts as synced once the folder cache holds at least one folder for that login.
     */
    private boolean isAccountSynced(String login) {
        return getMailCache().getFolders().containsAccount(login);
    }

    private void syncPortalAppsPushSettings() {
        executeCommand(new SyncPortalAppsPushSettingsCommand(getApplication()));
    }

    /**
     * Wraps the profile in a throwaway context so a feature can be checked for an account other
     * than the active one without touching mailboxContext.
     */
    private <P> boolean checkFeatureForProfile(MailboxProfile profile, MailFeature<P> mailFeature, P... params) {
        BaseMailboxContext context = new BaseMailboxContext(profile);
        return checkFeature(context, mailFeature, params);
    }

    /**
     * Second stage of loading addresses. It queries the mute state for the given addresses under
     * the current login, and AddressesMutedStatusCallback delivers the result.
     */
    private void loadMutedStatus(final DataManager.Callback<LoadAddressesListener> callback,
                                 List<AddressViewModel> addresses) {
        Command<?, ?> loadMutedStatusCmd =
                new LoadAddressViewModelsMutedStatusDbCmd(application, new LoadAddressViewModelsMutedStatusDbCmd.Params(getSessionId(), addresses));
        executeCommandWithCallback(loadMutedStatusCmd, new AddressesMutedStatusCallback(callback, addresses));
    }


    private <P> boolean checkFeature(MailboxContext mailboxContext, MailFeature<P> mailFeature, P[] params) {
        return mailboxContext.isFeatureEnabled(mailFeature, params);
    }

    /**
     * The token is keyed by the profile's login and is refreshed only when the clicker-token
     * feature is on for that profile.
     */
    private void updateClickerToken(@NonNull MailboxProfile profile) {
        if (checkFeatureForProfile(profile, MailFeature.CLICKER_TOKEN, getApplication())) {
            ClickerTokenManagerImpl.getInstance(application).updateToken(profile.getLogin());
        }
    }

    /**
     * The update is requested only when the portal feature is enabled for the given profile. The
     * false argument is passed as it stands.
     */
    private void updatePortal(@NonNull MailboxProfile profile){
        if(checkFeatureForProfile(profile, MailFeature.PORTAL, getApplication())){
            Locator.locate(application, PortalManager.class).update(false);
        }
    }

    /**
     * Reads the account's "type" user data and compares it with the OAUTH name. A missing value
     * yields false.
     */
    private boolean isOAuthAccount(MailboxProfile profile){
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        String accountType = accountManager.getUserData(
                new Account(profile.getLogin(), "com.my.mail"),
                "type"
        );
        return Authenticator.Type.OAUTH.toString().equals(accountType);
    }

    private boolean isNotLegacyTransport() {
        return !hasFeature(MailFeature.LEGACY_TRANSPORT);
    }

    /**
     * Removal means the new profile is null while an old one existed. Two nulls are not removal;
     * that case is caught earlier by the identity check in setProfileEnabled.
     */
    private boolean isProfileRemoved(final MailboxProfile oldProfile, final MailboxProfile newProfile) {
        return newProfile == null && oldProfile != null;
    }

    /**
     * The transport stored in the account manager is authoritative. When it differs from the
     * profile's, a cleanup runs with the stored type as the fallback, so a failed switch reverts
     * to the stored type.
     */
    private void fixTransportType(MailboxProfile newProfile) {
        MailboxProfile.TransportType userDataTransportType = getTransportTypeFromAccount(newProfile);
        if (newProfile.getTransportType() != userDataTransportType) {
            switchTransportWithCleanup(newProfile, userDataTransportType);
        }
    }

    /**
     * True when the first profile is set (old null, new set) or the login differs. The new profile
     * must not be null when an old one exists, which setProfileEnabled ensures by checking removal
     * first.
     */
    private boolean isProfileChanged(MailboxProfile oldProfile, MailboxProfile newProfile) {
        return oldProfile == null && newProfile != null
                || oldProfile != null && !oldProfile.getLogin().equals(newProfile.getLogin());
    }

    /**
     * Stops image loading before applying the profile with the previous transport, so no requests
     * continue for the failed transport.
     */
    private void revertTransport(MailboxProfile profile, MailboxProfile.TransportType oldTransportType) {
        stopImageLoader();
        applyProfile(profile.switchTransport(oldTransportType));
    }

    /**
     * Removes folders, messages, threads and thread representations from both caches before the
     * cleanup command runs. This keeps data from the previous transport out of the UI. The command
     * runs on the transport executor selector.
     */
    private void switchTransportWithCleanup(final MailboxProfile profile, final MailboxProfile.TransportType oldTransportType) {
        getObjectCache().clear(MailBoxFolder.class);
        getObjectCache().clear(MailMessage.class);
        getObjectCache().clear(MailThread.class);
        getObjectCache().clear(MailThreadRepresentation.class);
        getMailCache().getFolders().clear();
        getMailCache().getMessages().clear();
        getMailCache().getThreads().clear();
        getMailCache().getThreadRepresentations().clear();
        stopImageLoader();
        final SwitchTransportCleanupCommand command = new SwitchTransportCleanupCommand(getApplication(), profile);
        // A CompleteObserver fires on completion whether the command succeeded or not.
        // TransportChangeCompleteListener inspects the result to decide between revert and apply.
        command.execute(getTransportExecutorSelector()).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
            @Override
            public void onComplete() {
                new TransportChangeCompleteListener(profile, oldTransportType).onCommandCompleted(command);
            }
        });
    }

    @Override
    public void observeInitialization(SuccessObserver<Object> observer) {
        // The observer is called on the main thread once the init future settles.
        initFuture.observe(Schedulers.mainThread(), observer);
    }

    /**
     * Zero is the preference default, so a date that was never stored comes back as null rather
     * than the epoch.
     */
    @Nullable
    public static Date getPrivacyPolicyAcceptanceDate(Context context) {
        long time = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("privacy_policy_acceptance_date", 0L);
        return time != 0L ? new Date(time) : null;
    }

    /**
     * parseBoolean yields false for a missing value or any text other than "true" in any letter
     * case. So an account without this user data reads as not accepted.
     */
    public static boolean isPrivacyAgreementAccepted(Context appContext, String login) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(appContext);
        Account account = new Account(login, "com.my.mail");
        String isAccountAgreementAccepted = amw.getUserData(account,
                "is_synced_account_acceptance_privacy_agreement");
        return Boolean.parseBoolean(isAccountAgreementAccepted);
    }

    private static void notifyAddressesLoaded(List loadedAddresses, LoadAddressesListener listener) {
        listener.onAddressesLoaded(loadedAddresses);
    }

    /**
     * Copies the loaded addresses and starts the mute-state query. It then delivers the addresses
     * at once without mute state; the mute state arrives later through a second callback response.
     */
    private void handleAddressesLoadCommand(Callback<LoadAddressesListener> callback, Command<?, ?> command) {
        LoadAddressViewModelsCmd loadCmd = (LoadAddressViewModelsCmd) command;
        Collection<AddressViewModel> loadCmdResult = loadCmd.getResult();
        ArrayList<AddressViewModel> addressViewModels = new ArrayList<>(loadCmdResult);
        loadMutedStatus(callback, addressViewModels);
        callback.handle(new AddressesLoadedResponse(addressViewModels));
    }

    private static void notifyAddressesCompleted(List completedAddresses, LoadAddressesListener listener) {
        listener.onCompleted(completedAddresses);
    }

    private static void notifyAddressesFinished(List finishedAddresses, LoadAddressesListener listener) {
        listener.onCompleted(finishedAddresses);
    }

    /**
     * When the response failed or has no item list, the original source list is delivered as a
     * failed response. The listener still gets the addresses, just without mute data.
     */
    private static void handleMutedStatusResult(final Callback<LoadAddressesListener> callback,
                                                final List<AddressViewModel> sourceList, Command<?, ?> command) {
        LoadAddressViewModelsMutedStatusDbCmd cmd = (LoadAddressViewModelsMutedStatusDbCmd) command;
        AsyncDbHandler.CommonResponse<AddressViewModel, ?> response =
                (AsyncDbHandler.CommonResponse<AddressViewModel, ?>) cmd.getResult();

        if (!response.isSuccess() || response.getItemList() == null) {
            log.w("Loading address mute state from database did not complete successfully", response.toString());
            callback.handle(new MutedStatusFailedResponse(sourceList));
            return;
        }

        ArrayList<AddressViewModel> addressViewModels = new ArrayList<>(response.getItemList());
        callback.handle(new MutedStatusLoadedResponse(addressViewModels));
    }

    /**
     * Evaluates all three evaluators first and then checks their abort flags. If any aborts,
     * nothing is logged. The profile may be null because onProfileChanged passes it through
     * unchanged.
     */
    private void logAccountAnalytics(MailboxProfile profile) {
        UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(domains);
        DenyPersonalDataProcessingEvaluator denyPersonalDataProcessingEvaluator = new DenyPersonalDataProcessingEvaluator();
        IsMetaThreadsEnabledEvaluator isMetaThreadsEnabledEvaluator = new IsMetaThreadsEnabledEvaluator(getApplication());
        String usedDomainsEvaluatorResult = usedDomainsEvaluator.evaluate(profile);
        String denyPersonalDataProcessingResult = denyPersonalDataProcessingEvaluator.evaluate(profile);
        String metaThreadState = isMetaThreadsEnabledEvaluator.evaluate(profile);
        if (usedDomainsEvaluator.abort() || denyPersonalDataProcessingEvaluator.abort() || isMetaThreadsEnabledEvaluator.abort()) {
            return;
        }
        DesignManager designManager = Locator.from(getApplication()).locate(DesignManager.class);
        String login = profile.getLogin();
        ThemeManager themeManager = designManager.getThemeManager();
        // Falls back to "default" when there is no login or no theme manager, so the theme lookup
        // is never called with a null login.
        String themeName = login == null || themeManager == null ? "default" : themeManager.getThemeName(login);
        MailAppDependencies.analytics(getApplication()).logAccount(usedDomainsEvaluatorResult, denyPersonalDataProcessingResult, metaThreadState, themeName);
    }

    private void reportEmptyLogin(String login) {
        // Puts the offending login into the assertion text. hasFeature passes an empty string here
        // when there is no profile.
        Assertions.getInstance(getApplication()).fail("EmptyLogin login that we get is (" + login + ")", Descriptions.fromContext(getApplication()));
    }

    /**
     * Works only when the context is marked dirty. The context is reset first, then a background
     * command from the context's factory runs, wrapped for authorization with the login and folder
     * state.
     */
    private void syncOnBackground() {
        MailboxContext mailboxContext = getMailboxContext();
        if (mailboxContext.isDirty()) {
            mailboxContext.reset();
            Command<?, ?> check = mailboxContext.getCommandFactory().createBackgroundCommand(getApplication(), mailboxContext);
            executeCommand(AuthorizedCommandImpl.wrap(getApplication(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext), check));
        }
    }

    /**
     * Clears every shortcut. It is used when the profile is removed, whereas
     * updateShortcutsInternal rebuilds them.
     */
    private void updateShortcuts() {
        ShortcutUpdater shortcutUpdater = Locator.from(getApplication()).locate(ShortcutUpdater.class);
        shortcutUpdater.removeAll();
    }

    /**
     * Listeners receive the live mailboxContext, not a snapshot. Null entries in the set are
     * skipped.
     */
    private void notifyContextChanged() {
        for (ContextChangedListener listener : contextChangedListeners) {
            if (listener != null) {
                listener.onContextChanged(mailboxContext);
            }
        }
    }

    /**
     * Runs callbacks in insertion order, skips any that were garbage-collected, then empties the
     * list. The initialized flag is already true at this point, so a callback that calls
     * postToBackground runs at once instead of adding to the list being iterated.
     */
    private void runPendingCallbacks() {
        for (WeakReference<Runnable> callback : pendingCallbacks) {
            Runnable runnable = callback.get();
            if (runnable != null) {
                runnable.run();
            }
        }
        pendingCallbacks.clear();
    }

    private UseCaseAccessor createUseCaseAccessor(AccessCallBackHolder accessCallBackHolder) {
        return new PersistentHolderAccessor(accessCallBackHolder, this);
    }

    /**
     * Builds the profile content URI with "/account/" and the account name appended as an
     * already-encoded path. The change is posted to the main thread.
     */
    private void notifyAccountChanged(Account account) {
        String name = account.name;
        Uri uri = MailboxProfile.CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(name).build();
        postResourceChanged(uri);
    }

    /**
     * A null login falls back to the current profile. The current login resets the context and
     * returns the current profile. Any other login is looked up, which can return null and start
     * an async account load.
     */
    private MailboxProfile resolveProfileOnError(@Nullable String login) {
        final MailboxProfile profile;
        if (login == null) {
            profile = getMailboxContext().getProfile();
        } else {
            MailboxProfile currentProfile = getMailboxContext().getProfile();
            if (currentProfile != null && currentProfile.getLogin().equals(login)) {
                getMailboxContext().reset();
                profile = currentProfile;
            } else {
                profile = findProfileByLogin(login);
            }
        }
        return profile;
    }

    public static CommonDataManager getInstance(Context context) {
        CommonDataManager commonDataManager = Locator.from(context).locate(CommonDataManager.class);
        return commonDataManager;
    }

    /**
     * Static bridges so package-level callback classes can reach the private handlers without
     * holding the manager's internals.
     */
    public static void handleMutedStatusStatic(Callback<LoadAddressesListener> callback, List<AddressViewModel> sourceList, Command<?, ?> command) {
        handleMutedStatusResult(callback, sourceList, command);
    }

    public static void invokeCallback(CommonDataManager commonDataManager, Callback<LoadAddressesListener> callback, Command<?, ?> command) {
        commonDataManager.handleAddressesLoadCommand(callback, command);
    }

    public static void notifyAddressesLoadedStatic(List loadedAddresses, LoadAddressesListener listener) {
        CommonDataManager.notifyAddressesLoaded(loadedAddresses, listener);
    }

    public static void notifyAddressesCompletedStatic(List completedAddresses, LoadAddressesListener listener) {
        CommonDataManager.notifyAddressesCompleted(completedAddresses, listener);
    }

    public static void notifyAddressesFinishedStatic(List finishedAddresses, LoadAddressesListener listener) {
        CommonDataManager.notifyAddressesFinished(finishedAddresses, listener);
    }

    /**
     * The order number "7" becomes 7, and a missing value becomes 0; non-numeric text throws
     * NumberFormatException. A missing type becomes DEFAULT, while an unknown type name makes
     * valueOf throw. The returned profile is the one produced by switchTransport.
     */
    private MailboxProfile createProfileFromAccount(AccountManagerWrapper amw, Account account) {
        String password = amw.getPassword(account);
        MailboxProfile profile = new MailboxProfile(account.name, password);
        String order = amw.getUserData(account, "order_number");
        profile.setOrderNumber(order == null ? 0 : Integer.parseInt(order));
        String type = amw.getUserData(account, "type");
        profile.setType(type == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(type));
        MailboxProfile.TransportType transportType = parseTransportType(amw.getUserData(account, "transport_type"));
        return profile.switchTransport(transportType);
    }

    private void applyConfiguration(Configuration configuration) {
        // The refresh goes through a freshly located arbiter, and the returned future is not
        // observed.
        if (configuration.isRefreshUserDataEnabled()) {
            new RefreshUserDataCmd(getApplication(), getMailboxContext()).execute(Locator.locate(getApplication(), RequestArbiter.class));
        }
        String sessionId = getSessionId();
        // The session id is the current login, so the token is refreshed only with an active
        // profile and the feature enabled.
        if (!TextUtils.isEmpty(sessionId) && hasFeature(MailFeature.CLICKER_TOKEN, getApplication())) {
            ClickerTokenManagerImpl.getInstance(application).updateToken(sessionId);
        }
    }

    /**
     * A null or empty value maps to the default transport. Any other text must be an exact
     * TransportType name, or valueOf throws IllegalArgumentException.
     */
    private MailboxProfile.TransportType parseTransportType(String value) {
        return TextUtils.isEmpty(value) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(value);
    }

    /**
     * Runs on the main thread after the init group succeeds. The steps are ordered on purpose: the
     * flag is set, a missing folder is replaced so callbacks see a valid folder, queued callbacks
     * run, then the widgets, configuration, notification channels and sync builder are set up.
     */
    private void onDataManagerInitialized(Command<Void, Object> initCommand) {
        allAccountsInManager = ((DataManagerInitializationCommand) initCommand).isAllAccountsInAccountManager();
        log.d("mAllAccountsInAccountManager=" + allAccountsInManager);
        initialized = true;
        updateFolderIfMissing();
        runPendingCallbacks();
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        // keep the widget counter in sync with unread counters stored in the account manager
        amw.addUserDataListener("unread_count", new AccountManagerListener(mainHandler) {
            @Override
            public void onUserDataChanged(Account account, String key, String value) {
                AppWidgetHelper.updateUnreadCount(getApplication(), getUnreadCountTotal());
            }
        });
        // The widget is also updated once here, because the listener only reacts to changes made
        // after registration.
        AppWidgetHelper.updateUnreadCount(getApplication(), getUnreadCountTotal());
        Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
        applyConfiguration(configuration);
        // Notification channels are created for every login returned by getMailboxProfiles.
        NotificationChannelsCompat.from(application).initUserChannels(collectLogins());
        InitializedDataManager.getInstance(application).notifyInitialized();
        DefaultSyncCommandBuilder.from(application).init();
        // Fires profile-change analytics for the profile chosen at construction, since
        // setProfileEnabled did not run for it.
        onProfileChanged(getMailboxContext().getProfile());
    }

    /**
     * getMailboxProfiles may start an async account load when both caches are empty. In that case
     * this returns an empty collection.
     */
    private Collection<String> collectLogins() {
        return CollectionUtils.collect(getMailboxProfiles(), new Transformer<MailboxProfile, String>() {
            @Override
            public String transform(MailboxProfile profile) {
                return profile.getLogin();
            }
        });
    }

    /**
     * Reads the stored transport from the account manager for the profile's login. A missing value
     * yields the default transport.
     */
    private MailboxProfile.TransportType getTransportTypeFromAccount(MailboxProfile newProfile) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(newProfile.getLogin(), "com.my.mail");
        String typeStr = amw.getUserData(account, "transport_type");
        return parseTransportType(typeStr);
    }

    protected <P, T> ObservableFuture<T> executeCommand(Command<P, T> command) {
        // Fire-and-forget: the future is returned, but no completion callback is attached.
        return executeCommandWithCallback(command, null);
    }

    /**
     * Reads the live context, not a snapshot. Returns null when no profile is set.
     */
    @Nullable
    private String getActiveLogin() {
        return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
    }

    private void trimCache() {
        // Requires a current profile, because getLogin is called on it. refreshAfterFolderChange
        // checks for the profile before calling this.
        executeCommand(new TrimCacheCommand(getApplication(), mailCache, getBaseMailboxContext().getProfile().getLogin()));
    }

    private BaseSettingsActivity.DevPrefChildAccount getChildAccountSetting(@NonNull String login, @NonNull Context context) {
        return BaseSettingsActivity.getDevPrefChildAccount(context, login);
    }

    private void setCurrentAccount(String login) {
        CurrentAccountUtils.setCurrentAccount(application, login);
    }

    /**
     * Reads the account that CurrentAccountUtils stored, which may differ from the in-memory
     * context before initialization.
     */
    @Nullable
    public static String getCurrentAccountLogin(Context context) {
        return CurrentAccountUtils.getCurrentAccount(context);
    }

    /**
     * The mail cache is tried first, then the object cache. If both are empty, an async load is
     * started and the empty list is returned, so a caller may need to ask again after the load.
     */
    @Override
    public List<MailboxProfile> getMailboxProfiles() {
        List<MailboxProfile> profiles = mailCache.getProfiles().getAll();
        if (profiles.size() == 0) {
            profiles.addAll(objectCache.getAll(MailboxProfile.class));
        }
        if (profiles.size() == 0) {
            executeCommand(new LoadAccountsInMailCacheCmd(application));
        }
        return profiles;
    }

    /**
     * An IllegalStateException from the base class is caught and printed. The observer then stays
     * unregistered and the caller is not told.
     */
    @Override
    public void registerObserver(ResourceObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMailboxDisabled(String login) {
        return hasFeatureForLogin(login, MailFeature.DISABLED_MAILBOX, getApplication());
    }

    public DoubledObjectCache getObjectCache() {
        return objectCache;
    }

    /**
     * Returns false at once when local notification filters are disabled in the configuration.
     * Otherwise it blocks the calling thread until the database command finishes. True means the
     * query succeeded and matched at least one filter for this login and these senders.
     */
    public boolean shouldNotifyForSenders(String login, String senders) {
        if (!ConfigurationRepository.from(application).getConfiguration().isLocalNotificationFiltersEnabled()) {
            return false;
        }
        LoadLocalNotificationFiltersDbCmd.Params params = new LoadLocalNotificationFiltersDbCmd.Params(login, senders);
        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command =
                new LoadLocalNotificationFiltersDbCmd(getApplication(), params);

        try {
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> result =
                    (AsyncDbHandler.CommonResponse) command.execute(requestArbiter).getOrThrow();
            return !result.hasError() && result.getCount() > 0;

        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to execute notification filter command", e);
            return false;
        }
    }

    /**
     * A folder is real when it is neither a service folder nor a system folder according to
     * FolderMatcher.
     */
    public boolean isRealFolder(long folderId) {
        return !FolderMatcher.isServiceFolder(folderId)
                && !FolderMatcher.isSystemFolder(folderId);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPushToken() {
        return new PushTokenCheckCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public PushFilterEditor getPushFilterEditor() {
        return new PushFilterEditor(getApplication(), this);
    }

    /**
     * A null folder id means the current folder. Ads need the configuration flag, a real folder
     * and a non-archive folder, checked in that order with short-circuit evaluation.
     */
    public boolean shouldShowAds(Long folderId) {
        if (folderId == null) {
            folderId = getFolderId();
        }
        boolean isRealFolder = isRealFolder(folderId);
        return isAdsEnabled()
                && isRealFolder
                && isNotArchive(folderId);
    }

    @NonNull
    @Override
    public ParentalMode getParentalMode(@Nullable String login) {
        if (TextUtils.isEmpty(login)) {
            return ParentalMode.OFF;
        }
        BaseSettingsActivity.DevPrefChildAccount devPrefParentalMode = getChildAccountSetting(login, application);
        if (devPrefParentalMode != BaseSettingsActivity.DevPrefChildAccount.DEFAULT) {
            return BaseSettingsActivity.DevPrefChildAccount.toParentalMode(devPrefParentalMode);
        }
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        String parentalMode = amw.getUserData(new Account(login, "com.my.mail"), "account_key_parental_mode");
        return ParentalModeStorageMapper.fromStorage(parentalMode);
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        observableContent.observe(observer);
    }

    /**
     * Requires a current profile. The folder id comes from FolderGrantsManager, given the current
     * folder id and a fixed id. When that folder is not cached, Integer.MAX_VALUE is returned, so
     * it sorts after every real index.
     */
    public int getArchiveFolderIndex() {
        String login = getMailboxContext().getProfile().getLogin();
        long folderId = FolderGrantsManager.getGrantedFolderId(getFolderId(), 950L);
        MailBoxFolder mailBoxFolder = getMailCache().getFolders().get(folderId, login);
        if (mailBoxFolder != null) {
            return mailBoxFolder.getIndex();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The dialog shows only when all of these hold: the strategy is need_to_show, an acceptance
     * date exists, the network is available or offline display is allowed, no fragment tagged
     * "privacy_agreement_changed" is present, and the consent manager still needs acceptance. The
     * cheaper checks come first and short-circuit the consent-manager query.
     */
    public void showConsentDialog(String analytics, FragmentManager fragmentManager) {
        Application context = getApplication();
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        final Configuration.AdConfig.ConsentManager consentManager = configuration.getAdConfig().getConsentManager();
        Date lastSyncDate = getInstance(getApplication()).getPrivacyPolicyAcceptanceDate();
        boolean isOnline = NetworkUtils.isNetworkAvailable(context);
        boolean fastCheck = consentManager.isShowWithoutNetwork() || isOnline;
        if (consentManager.getShowStrategy() == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show
                && lastSyncDate != null
                && fastCheck
                && fragmentManager.findFragmentByTag("privacy_agreement_changed") == null
                && ConsentManagerDependencies.getConsentManager(context).needsAcceptance(context)) {
            MailAppDependencies.analytics(context).sendConsentDialogShown(analytics);
            ConsentManagerDependencies.showConsentScreen(context);
        }
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public CalculateCounterUseCase createCalculateCounterUseCase(AccessCallBackHolder callback) {
        return new CalculateCounterUseCase(this, observableContent, createUseCaseAccessor(callback));
    }

    /**
     * Sums the unread counts of folders that are not trash, spam, all-mail or archive and have
     * collector id 0. For example, inbox 3, spam 5 and a collector folder with 2 give 3.
     */
    public int countUnread(final List<MailBoxFolder> folders) {
        if (folders.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MailBoxFolder folder : folders) {
            if (!ContextualMailBoxFolder.isTrash(folder)
                    && !ContextualMailBoxFolder.isSpam(folder)
                    && !ContextualMailBoxFolder.isAllMail(folder)
                    && !ContextualMailBoxFolder.isArchiveFolder(folder)
                    && folder.getCollectorId() == 0) {
                count += folder.getUnreadMessagesCount();
            }
        }
        return count;
    }

    /**
     * Uses a SuccessObserver, so only the success path reaches onDataManagerInitialized. After a
     * failure, initialized stays false and postToBackground keeps queueing.
     */
    ObservableFuture<Object> initializeData() {
        RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
        final Command<Void, Object> initCommand = createInitCommand();
        return initCommand.execute(arbiter).observe(Schedulers.mainThread(), new SuccessObserver<Object>() {
            @Override
            public void onDone(Object item) {
                onDataManagerInitialized(initCommand);
            }
        });
    }

    @NotNull
    protected Command<Void, Object> createInitCommand() {
        // Overridable hook. RefreshAccounts receives the profiles already put into mailCache by
        // loadLastActiveProfile, because the constructor calls this after loading them.
        return new InitDataManager(this, objectCache, new RefreshAccounts(application, mailCache.getProfiles().getAll()));
    }

    @Override
    public MailEntityRepositoryFactory getMailEntityRepositoryFactory() {
        return repositoryFactory;
    }

    @Override
    public void addContextChangedListener(DataManager.ContextChangedListener listener) {
        contextChangedListeners.add(listener);
    }

    protected ExecutorSelector getTransportExecutorSelector() {
        return transportExecutorSelector;
    }

    /**
     * The callback may be null. When present, it is called once the removal reports back, whatever
     * the reported boolean is.
     */
    @Override
    public void clearCookies(@Nullable final Callback<OnCompleteListener> callback) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                if (callback != null) {
                    callback.handle(new Call<OnCompleteListener>() {
                        @Override
                        public void call(OnCompleteListener callee) {
                            callee.onCompleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * Scans every account of the app's type and returns true at the first one whose stored type is
     * SMS.
     */
    public boolean hasSmsAccount(Context context) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = amw.getAccountsByType("com.my.mail");
        for (Account account : accounts) {
            String type = amw.getUserData(account, "type");
            if (Authenticator.Type.SMS.toString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The callback runs on the main thread once the command completes, whether it succeeded or
     * failed. A null callback is allowed and just skips the notification.
     */
    public <P, T> ObservableFuture<T> executeCommandWithCallback(final Command<P, T> command, final OnCommandCompleted onCommandCompleted) {
        return command.execute(requestArbiter).observe(Schedulers.mainThread(), new CompleteObserver<T>() {
            @Override
            public void onComplete() {
                if (onCommandCompleted != null) {
                    onCommandCompleted.onCommandCompleted(command);
                }
            }
        });
    }

    @Override
    public void reloadAuthState() throws AuthAccess.AuthAccessException {
        accessChecker.checkAuth();
    }

    /**
     * Needs an account that is both OAuth and has folders in the cache. An OAuth account without
     * cached folders does not count.
     */
    public boolean hasOAuthAccountWithAccess() {
        for (MailboxProfile profile : getMailboxProfiles()) {
            if (isOAuthAccount(profile) && isAccountSynced(profile.getLogin())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the per-command callback and the group completion use the main-thread scheduler. The
     * group runs on a freshly located arbiter rather than the requestArbiter field.
     */
    public void executeCommandGroup(final SimultaneousCommandGroup group, final OnCommandCompleted completed, final SingleCommandCallback singleCommandCallback) {
        Scheduler scheduler = Schedulers.mainThread();
        group.setSingleCommandCallback(scheduler, singleCommandCallback);
        group.execute(Locator.locate(getApplication(), RequestArbiter.class)).observe(scheduler, new CompleteObserver<Map<Command<?, ?>, Object>>() {
            @Override
            public void onComplete() {
                if (completed != null) {
                    completed.onCommandCompleted(group);
                }
            }
        });
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage updatePaymentMetaPushMessage) {
        return new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplication(), updatePaymentMetaPushMessage)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public boolean isAllAccountsInManager() {
        return allAccountsInManager;
    }

    @Override
    public ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> entries) {
        return new PushFolderSyncWorker.PushSyncCommand(getApplication(), entries)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public LoadItemsUseCase<String> createLoadItemsUseCase(UseCaseAccessor useCaseAccessor, String tag, boolean animatedEmptyState) {
        // Text search pages hold 60 items, never merge meta-threads and never pulse on an empty
        // state.
        return new LoadItemsUseCase<>(useCaseAccessor, observableContent, 60, tag, false, repositoryFactory.textSearch(), false, animatedEmptyState, getImapActivationStateProvider());
    }

    @Override
    public void unregisterProfileObserver(MailboxProfileResourceObserver observer) {
        unregisterObserver(observer);
    }

    /**
     * Returns an empty string without a profile, unlike getSessionId, which returns null.
     */
    @NonNull
    @Override
    public String getCurrentLogin() {
        MailboxProfile profile = getMailboxContext().getProfile();
        return profile != null
                ? profile.getLogin()
                : "";
    }

    @Override
    public boolean isMailboxDisabledNoAccount() {
        return getMailboxContext().isFeatureEnabled(MailFeature.DISABLED_MAILBOX, getApplication());
    }

    @Override
    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public void setCurrentProfile(final MailboxProfile profile) {
        setProfileEnabled(profile, false);
    }

    /**
     * Virtual folder ids always count as cached. Other ids need a matching folder in the mail
     * cache.
     */
    public boolean isFolderCached(long folderId) {
        return VirtualFoldersContainer.isVirtualFolderId(folderId) || (mailCache.getFolders().findFolder(folderId) != null);
    }


    public boolean isThreadPreferenceEnabled() {
        return ThreadPreferenceActivity.isThreadsEnabled(getApplication(), getMailboxContext().getProfile());
    }

    /**
     * The command's result is copied into a new list. The callback, which must not be null,
     * receives it on the main thread.
     */
    @Override
    public void adaptAttachments(ContentResolver resolver, List<String> fileUriList, final AdaptAttachmentsCallback callback) {
        AdaptAttachmentsCommand adaptAttachmentsCommand = new AdaptAttachmentsCommand(resolver, fileUriList);
        executeCommandWithCallback(adaptAttachmentsCommand, new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                AdaptAttachmentsCommand adaptAttachmentsCommand = (AdaptAttachmentsCommand) command;
                ArrayList adaptedAttachments = new ArrayList<>((Collection) adaptAttachmentsCommand.getResult());
                callback.onAdapted(adaptedAttachments);
            }
        });
    }

    /**
     * Looks in the mail cache, then the object cache. When both miss, an async account load is
     * started and null is returned, so a later call may succeed.
     */
    @Override
    public MailboxProfile findProfileByLogin(@NotNull String login) {
        MailboxProfile profile = mailCache.getProfiles().get(login);
        if (profile == null) {
            profile = objectCache.get(MailboxProfile.class, login);
        }
        if (profile == null) {
            executeCommand(new LoadAccountsInMailCacheCmd(application));
        }
        return profile;
    }

    /**
     * Blocks the calling thread until the init command settles. It returns false when the future
     * reports interruption or an execution failure.
     */
    public boolean isInitializedSuccessfully() {
        try {
            initFuture.getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to initialize", e);
            return false;
        }
        return true;
    }

    /**
     * Closes the mute-notification plate first. The callback, which must not be null, is called
     * after the command completes regardless of its result.
     */
    @Override
    public void setSenderMuted(final String login, final boolean mute, final Callback<OnCompleteListener> callback) {
        new PlateStatePreference(getApplication(), "mute_notification_plate_id").close();
        ChangeLocalNotificationFilterDbCmd.Params params =
                new ChangeLocalNotificationFilterDbCmd.Params(getSessionId(), login, mute);
        executeCommandWithCallback(new ChangeLocalNotificationFilterDbCmd(application, params), new OnCommandCompleted() {
            @Override
            public void onCommandCompleted(Command command) {
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener callee) {
                        callee.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Looks up the shared image loader and stops it. Transport switches and reverts call this so
     * no loads continue against the old transport.
     */
    protected void stopImageLoader() {
        log.d("Stopping image loader");
        Locator.from(getApplication()).locate(ImageLoaderRepository.class).stop();
    }

    /**
     * With the legacy transport, the message repository is used and meta-thread merging and pulse
     * are forced off. Otherwise the thread repository is used with the caller's flags. Both use
     * pages of 60 items.
     */
    @Override
    public LoadItemsUseCase<Long> createFolderItemsUseCase(UseCaseAccessor accessor, Long containerId, boolean mergeMetaThreads, boolean isPulseOnEmptyStateEnabled, boolean useAnimatedEmptyStates) {
        if (hasFeature(MailFeature.LEGACY_TRANSPORT)) {
            return new LoadItemsUseCase<>(accessor, observableContent, 60, containerId, false, repositoryFactory.folderMessages(),
                    false, useAnimatedEmptyStates, getImapActivationStateProvider());
        } else {
            return new LoadItemsUseCase<>(accessor, observableContent, 60, containerId, mergeMetaThreads,
                    repositoryFactory.folderThreads(), isPulseOnEmptyStateEnabled, useAnimatedEmptyStates, getImapActivationStateProvider());
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush orderPush) {
        return new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplication(), orderPush)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public boolean isSmsAccount(MailboxProfile profile) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        String type = amw.getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
        return Authenticator.Type.SMS.toString().equals(type);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> pollLocalPushes() {
        return new PollLocalPushesCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Shared folders are judged by FolderGrantsManager alone. For other folders, an uncached
     * folder counts as not archive.
     */
    public boolean isNotArchive(long folderId) {
        if (FolderGrantsManager.isSharedFolder(folderId)) {
            return !FolderGrantsManager.isSharedArchive(folderId);
        }
        MailBoxFolder folder = getMailCache().getFolders().findFolder(folderId);
        boolean isFolderNotArchive = folder == null || !folder.isArchive();
        log.i("Is not archive: " + isFolderNotArchive);
        return folder == null || !folder.isArchive();
    }

    /**
     * Clears both caches and resets the prefetcher, but keeps the current profile and observers,
     * unlike profile removal.
     */
    public void clearCaches() {
        mailCache.clearAll();
        objectCache.clearAll();
        prefetcherListener.reset();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendStorageAnalytics() {
        return new StorageAnalyticsCommandV3(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packages) {
        return new CheckInstalledPackagesCommand(getApplication(), packages)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Local search uses SearchMessagesUseCase with pages of 100. Remote search uses a plain
     * LoadItemsUseCase with pages of 60 and no meta-thread merge.
     */
    @Override
    public LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor, MailboxSearch search, boolean performLocalSearch, boolean animatedEmptyState) {
        if (performLocalSearch) {
            return new SearchMessagesUseCase(accessor, observableContent, 100, search, false, repositoryFactory.mailboxSearch(), animatedEmptyState, getImapActivationStateProvider());
        } else {
            return new LoadItemsUseCase<>(accessor, observableContent, 60, search, false, repositoryFactory.mailboxSearch(), false, animatedEmptyState, getImapActivationStateProvider());
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> shrinkDatabase() {
        return new ShrinkCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Without a profile or login, this reports an empty-login assertion and returns false instead
     * of evaluating the feature.
     */
    @Override
    public <P> boolean hasFeature(MailFeature<P> mailFeature, P... params) {
        MailboxContext contextSnapshot = getMailboxContext();
        if (contextSnapshot.getProfile() == null || TextUtils.isEmpty(contextSnapshot.getProfile().getLogin())) {
            reportEmptyLogin("");
            return false;
        }
        return checkFeature(contextSnapshot, mailFeature, params);
    }

    /**
     * The session id is simply the current login, or null when there is no profile.
     */
    @Nullable
    @Override
    public String getSessionId() {
        MailboxProfile profile = getMailboxContext().getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    @Override
    public void checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        getAccessChecker().checkPermissions(permissions);
    }

    /**
     * Folders are checked in argument order, and the first failing check throws, so later ids are
     * not checked.
     */
    @Override
    public void checkFolderAccess(AccessCallBackHolder holder, long... folderId) throws FolderAccess.FolderAccessException {
        for (long id : folderId) {
            MailBoxFolder folder = getFolder(holder, id);
            getAccessChecker().checkFolder(folder);
        }
    }

    /**
     * Virtual folders return 0. Otherwise it sums the unread counts of every folder except the
     * given one and trash, spam, all-mail and archive. For example, inbox id 0 with 4, work id 5
     * with 2 and spam with 3 give 2 for folderId 0. Collector folders are not excluded here.
     */
    @Override
    public int getFolderUnreadCount(AccessCallBackHolder callback, long folderId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        final boolean isFolderFound = VirtualFoldersContainer.isVirtualFolderId(folderId);
        if (isFolderFound) {
            return 0;
        }
        List<MailBoxFolder> allFolders = getFolders(callback);
        if (allFolders.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MailBoxFolder f : allFolders) {
            if (f.getId() != folderId
                    && !ContextualMailBoxFolder.isTrash(f)
                    && !ContextualMailBoxFolder.isSpam(f)
                    && !ContextualMailBoxFolder.isAllMail(f)
                    && !ContextualMailBoxFolder.isArchiveFolder(f)) {
                count += f.getUnreadMessagesCount();
            }
        }
        return count;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendPongRequests() {
        return new SendAllPongRequestWorker.SendPongRequestCommand(getApplication()).execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public LoadRepresentationUseCase createLoadRepresentationUseCase(UseCaseAccessor accessor, long folderId, String threadId) {
        return new LoadRepresentationUseCase(this, observableContent, accessor, folderId, threadId);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent intent) {
        return new StartServiceWorker.StartServiceCommand(getApplication(), intent)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Builds a fresh profile from account-manager data rather than the caches. An empty login is
     * reported and answered with false.
     */
    @Override
    public <P> boolean hasFeatureForLogin(String login, MailFeature<P> mailFeature, P... params) {
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
            return false;
        }
        MailboxProfile profile = createProfileForLogin(login);
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        return checkFeature(mailboxContext, mailFeature, params);
    }

    @Override
    public void registerProfileObserver(MailboxProfileResourceObserver observer) {
        registerObserver(observer);
    }

    /**
     * A null profile skips the entrance counter, clicker token and portal updates, but still
     * reaches the unread logger and account analytics.
     */
    public void onProfileChanged(MailboxProfile profile) {
        new UnreadMessagesLogger(this, 0L, profile).log();
        if (profile != null) {
            UserEntranceCounter userEntranceCounter = UserEntranceCounter.from(getApplication());
            userEntranceCounter.increment(profile.getLogin());
            updateClickerToken(profile);
            updatePortal(profile);
        }
        logAccountAnalytics(profile);

    }

    @Override
    public ObservableFuture<CommandStatus<?>> uploadRadarEvents() {
        return new SendRadarLogsWorker.UploadRadarEventsJobCmd(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void setTheme(String theme) {
        mailboxContext.setTheme(theme);
    }

    /**
     * The host provider is built from the parsed callback URL, and the same string is wrapped as
     * the pong target.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> sendPong(String callbackUrl) {
        SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(new PongUrl(callbackUrl));
        PingPongHostProvider hostProvider = new PingPongHostProvider(getApplication(), Uri.parse(callbackUrl));
        return new SendPongCmd(getApplication(), params, hostProvider)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * First stage of the address lookup. AddressesLoadCallback delivers the result and starts the
     * mute-state stage.
     */
    @Override
    public void loadAddresses(String addressQuery, final Callback<LoadAddressesListener> callback) {
        LoadAddressViewModelsCmd loadAddressViewsCommand = new LoadAddressViewModelsCmd(
                new LoadAddressViewModelsCmd.Params(addressQuery));
        executeCommandWithCallback(loadAddressViewsCommand, new AddressesLoadCallback(this, callback));
    }

    @Override
    public void removeContextChangedListener(ContextChangedListener listener) {
        contextChangedListeners.remove(listener);
    }

    protected void updateShortcutsInternal() {
        ShortcutUpdater shortcutUpdater = Locator.from(getApplication()).locate(ShortcutUpdater.class);
        shortcutUpdater.update();
    }

    public boolean isAdsEnabled() {
        return ConfigurationRepository.from(application).getConfiguration().isAdsEnabled();
    }

    @Override
    public Set<String> getAllLogins() {
        return new HashSet<>(collectLogins());
    }

    /**
     * Creates a separate context for the login, leaving the active one untouched. It throws when
     * the data-manager access check fails. findProfileByLogin may supply a null profile.
     */
    @NotNull
    @Override
    public MailboxContext createMailboxContext(@NonNull String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        MailboxAccessChecker accessChecker = new MailboxAccessChecker(getApplication(), mailboxContext, this);
        accessChecker.withDataManagerAccess().check();
        return mailboxContext;
    }

    /**
     * Profiles are compared by identity first, so passing the current instance does nothing. The
     * branches then cover removal, a login change, a transport change on the same login, and a
     * same-login update, which is either an equal profile or a changed password. Shortcuts are
     * rebuilt after any branch.
     */
    @Override
    public void setProfileEnabled(final MailboxProfile profile, boolean enable) {
        MailboxProfile oldProfile = mailboxContext.getProfile();
        log.d(String.format("Setting account %s. Current is %s", profile, oldProfile));

        if (oldProfile == profile) {
            return;
        }

        // Removal releases the object cache and clears the mail cache with clearingCache set, so
        // invalidations go to notifyCleanedUp. It then drops every observer and resets the
        // prefetcher.
        if (isProfileRemoved(oldProfile, profile)) {
            log.w("profile is null. Clear cache and unregister all observers");
            objectCache.release();
            clearingCache = true;
            mailCache.clearAll();
            clearingCache = false;
            unregisterAll();
            log.d("change account to null");
            mailboxContext.setProfile(null);
            prefetcherListener.reset();
            updateShortcuts();
        } else {
            // For a new login, analytics run before applyProfile and the transport is reconciled
            // after it. fixTransportType relies on the profile already being applied, so it can
            // switch transports with cleanup.
            if (isProfileChanged(oldProfile, profile)) {
                log.d("change account to " + profile.getLogin());
                setCurrentAccount(profile.getLogin());
                onProfileChanged(profile);
                applyProfile(profile);
                fixTransportType(profile);
                updateWebViewSession();
            } else if (profile.getTransportType() != oldProfile.getTransportType()) {
                log.d("change transport to " + profile.getTransportType());
                applyProfile(profile);
                switchTransportWithCleanup(profile, oldProfile.getTransportType());
                if (profile.getTransportType() == MailboxProfile.TransportType.IMAP) {
                    // For IMAP, the activation state is queried so the provider holds a current
                    // value. The return value is not used.
                    getImapActivationStateProvider().isActivated();
                }
            } else {
                // Same login and transport but not equal, as with a changed password: the context
                // is reset and the web view session refreshed.
                if (oldProfile.equals(profile)) {
                    log.d("change account to the same one");
                } else {
                    log.d("changed password for account " + profile.getLogin());
                    mailboxContext.reset();
                    updateWebViewSession();
                }
            }
        }

        updateShortcutsInternal();
        executeCommand(new UpdateMailToMyselfShortcut(getApplication()));
    }

    /**
     * Package-private factory, called from the constructor before most fields are set.
     */
    PrefetcherStateListener createPrefetcherListener() {
        return new PrefetcherStateListener(this);
    }

    @NotNull
    @Override
    public MailboxContext getMailboxContext() {
        // Callers get a snapshot, so changes made through them are not assumed to reach the live
        // context.
        return mailboxContext.snapshot();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle data) {
        return new OfflineSyncCommand(getApplication(), data)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Resets the prefetcher before swapping profiles and restarts it afterwards, so prefetching
     * never runs against a half-switched context. The profile must not be null.
     */
    protected void applyProfile(MailboxProfile profile) {
        prefetcherListener.reset();
        mailboxContext.setProfile(profile);
        notifyResourceChanged(MailboxProfile.getContentUri(profile.getLogin()));
        notifyContextChanged();
        prefetcherListener.start();
    }

    /**
     * Unlike createMailboxContext, an auth failure comes back as a Failure value rather than an
     * exception. The profile in the failure is resolved from the login the exception carries.
     */
    @NotNull
    @Override
    public Result<MailboxContext, AccessError.AuthAccessDenied> getMailboxContextResult(@NonNull String login) {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(login));
        MailboxAccessChecker accessChecker = new MailboxAccessChecker(getApplication(), mailboxContext, this);

        try {
            accessChecker.checkAuth();
        } catch (AuthAccess.AuthAccessException e) {
            MailboxProfile profile = resolveProfileOnError(e.getLogin());
            return new Result.Failure<>(new AccessError.AuthAccessDenied(profile));
        }

        return new Result.Success<>(mailboxContext);
    }

    /**
     * When the current folder is neither virtual nor cached, the default folder is chosen.
     * setFolderId then trims the cache and notifies listeners for an active account.
     */
    public void updateFolderIfMissing() {
        if (mailboxContext.getProfile() != null && !isFolderCached(mailboxContext.getFolderId())) {
            MailBoxFolder defaultFolder = findDefaultFolder(application);
            log.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)",
                    mailboxContext.getFolderId(), defaultFolder.getName(), defaultFolder.getId()));
            setFolderId(defaultFolder.getId());
        }
    }

    void onFoldersLoaded() {
        updateFolderIfMissing();
    }

    /** Tells the current account's mail observers to ask again for the thread now in the cache. */
    void notifyThreadLoaded(String threadId) {
        notifyResourceChanged(MailMessage.getContentUri(getActiveLogin()));
    }

    /** Drops the in-memory state of a context whose account is being logged out. */
    void dropAccountContext(MailboxContext context) {
        context.reset();
    }

    @Override
    public boolean isCurrentAccount(String login) {
        return CurrentAccountUtils.isCurrentAccount(application, login);
    }

    /**
     * An empty login is reported but not rejected. The profile is still built from account-manager
     * data under that name.
     */
    public MailboxProfile createProfileForLogin(String login) {
        if (TextUtils.isEmpty(login)) {
            reportEmptyLogin(login);
        }
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(application);
        Account account = new Account(login, "com.my.mail");
        return createProfileFromAccount(amw, account);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds a bare profile with only the login, which is enough for the thread preference lookup.
     */
    @Override
    public boolean isThreadsEnabled(@NonNull String login) {
        MailboxProfile mailboxProfile = new MailboxProfile(login);
        return ThreadPreferenceActivity.isThreadsEnabled(getApplication(), mailboxProfile);
    }

    @Override
    public MailMessage findMessage(String folderId, String messageId) {
        return getMailCache().getMessages().findMessage(folderId, messageId);
    }

    @Override
    public void saveBitmapAsAttach(@NonNull Bitmap bitmap, @NonNull Uri mailUri, @NonNull String fileName) {
        SaveImageCommand.Params params = new SaveImageCommand.Params(bitmap, mailUri, fileName);
        executeCommand(new SaveImageCommand(getApplication().getContentResolver(), params));
    }


    /**
     * Picks the regular or legacy sync command based on the legacy transport feature. Both receive
     * the same parameters built from the current context snapshot.
     */
    @Override
    public void syncFolder(final long folderId) {
        LoadMailsParams<Long> syncParams = new LoadMailsParams<>(getMailboxContext(), this, folderId, 0, 10, 1L, true, false, false);
        SyncCommandBuilder builder = SyncCommandBuilder.from(getApplication());
        Command syncCommand = isNotLegacyTransport() ? builder.createSyncCommand(syncParams) : builder.createLegacySyncCommand(syncParams);
        executeCommand(syncCommand);
    }

    /**
     * A null content is ignored. Otherwise the prefetcher is told that the content has loaded.
     */
    public void saveMessageContent(MailMessageContent messageContent) {
        if (messageContent != null) {
            prefetcherListener.onMessageContentLoaded(messageContent);
        }
    }

    @Override
    public boolean isRegisteredLogin(String login) {
        return hasFeatureForLogin(login, MailFeature.REGISTERED_LOGIN, getApplication());
    }

    /**
     * Joins the non-empty parts with a space. A first name "A" with no last name gives "A", and
     * two empty parts give "".
     */
    @Override
    public String getFullName(String accountName) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(accountName, "com.my.mail");
        String firstName = amw.getUserData(account, "account_key_first_name");
        String lastName = amw.getUserData(account, "account_key_last_name");
        List<String> stringList = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            stringList.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            stringList.add(lastName);
        }
        return TextUtils.join(" ", stringList);
    }

    protected MailboxAccessChecker getAccessChecker() {
        return accessChecker;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        observableContent.release(observer);
    }

    /**
     * Requires the context to have a profile, because its login selects the account. The
     * prefetcher for that account receives the context when its state changes.
     */
    void changePrefetchState(final MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        Locator.from(application).locate(PrefetcherManager.class).changeState(account, new PrefetcherManager.ChangeStateEvent() {
            @Override
            public void onChangeState(Prefetcher prefetcher) {
                prefetcher.setMailboxContext(mailboxContext);
            }
        });
    }

    protected ExecutorSelector getSyncExecutorSelector() {
        return syncExecutorSelector;
    }

    /**
     * Writes the count as text to the matching account and posts its URI change. The unread_count
     * listener from onDataManagerInitialized then refreshes the widget.
     */
    public void updateUnreadCount(final Context context, final String accountName, int count) {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        for (Account account : amw.getAccountsByType("com.my.mail")) {
            if (account.name.equals(accountName)) {
                amw.setUserData(account, "unread_count", String.valueOf(count));
                notifyAccountChanged(account);
            }
        }
    }

    /**
     * An account is enabled unless MailboxProfile reports it as unauthorized in the account
     * manager.
     */
    @Override
    public boolean isAccountEnabled(String login) {
        return !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(getApplication()));
    }

    @Override
    public CommandFutureResult<?> getMailsAndThreadsByIds(@NonNull String accountName, @NonNull List<Long> mailsLocations, @NonNull List<String> mailIds, @NonNull List<String> threadIds) {
        return submitCommand(new GetMailsAndThreadRepresentaionsByIds(getApplication(),
                new GetMailsAndThreadRepresentaionsByIds.Params(accountName, mailsLocations, mailIds, threadIds)));
    }

    /**
     * Total minus this account's count. A total of 7 with 7 in this account gives false. The total
     * skips deleted accounts, while getUnreadCount does not.
     */
    @Override
    public boolean hasUnreadInOtherAccounts(String login) {
        return getUnreadCountTotal() - getUnreadCount(login) > 0;
    }

    /**
     * Accounts marked deleted are skipped. A missing or empty count adds 0, while non-numeric text
     * makes parseInt throw.
     */
    public int getUnreadCountTotal() {
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        int totalUnreadCount = 0;
        for (Account account : amw.getAccountsByType("com.my.mail")) {
            if (!"account_value_deleted".equals(amw.getUserData(account, "account_key_deleted"))) {
                String unreadCount = amw.getUserData(account, "unread_count");
                totalUnreadCount += TextUtils.isEmpty(unreadCount) ? 0 : Integer.parseInt(unreadCount);
            }
        }
        return totalUnreadCount;
    }

    @NotNull
    public BaseMailboxContext getBaseMailboxContext() {
        return mailboxContext;
    }

    /**
     * Requires a current profile when the action runs. Any failure is only logged as a warning and
     * not rethrown.
     */
    public void updateWebViewSession() {
        WebViewUtil.with(getApplication()).action(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mailboxContext.getProfile().setActiveSessionGlobally(application);
                return null;
            }
        }).onError(new ru.pelraro.utils.safeutils.Handler<Throwable, Void>() {
            @Override
            public Void call(Throwable parameter) {
                log.w("Unable to initialize webview");
                return null;
            }
        }).execute();
    }

    /**
     * Posting to the main handler makes observers receive the change on the UI thread, whatever
     * thread the caller is on.
     */
    public void postResourceChanged(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    /**
     * Same as postResourceChanged, but for invalidation. It goes through the overridden
     * notifyResourceInvalidated, so it honours clearingCache.
     */
    public void postResourceInvalidated(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }


    @Override
    public void onBackground(Activity activity) {
        // Going to the background triggers a background check, but only when the context is dirty.
        syncOnBackground();
    }

    @Override
    public void onForeground(Activity activity) {
        // Coming to the foreground resyncs the portal apps push settings.
        syncPortalAppsPushSettings();
    }

    @Override
    public void registerCallerIdentification(@NonNull CallerIdentification callerIdentification) {
        executeCommand(new AppStartStatisticSendCommand(application, callerIdentification));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> executeRemoteCommand(Intent intent) {
        return new RemoteExecutionWorker.RemoteExecutionCommand(getApplication(), intent)
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public <T> CommandFutureResult<T> submitCommand(@NonNull Command<?, T> command) {
        // Pairs the running future with its command so callers can read the command's own result
        // later.
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    public MailCache getMailCache() {
        return mailCache;
    }

    public void setMessageIds(List<String> messageIds) {
        prefetcherListener.onMessageIdsChanged(messageIds);
    }

    public void setMailThread(String mailThread) {
        if (mailThread != null) {
            prefetcherListener.onThreadOpened(mailThread);
        }
    }

    public void setPrefetchFolder(long folder) {
        prefetcherListener.onFolderChanged(folder);
    }

    /**
     * Kept through code shrinking by the annotation. True when the arbiter reports no active
     * requests.
     */
    @Keep
    boolean noActiveRequestsInArbitor() {
        return !requestArbiter.hasActiveRequests();
    }

    /**
     * During the profile-removal clear, invalidations are reported as clean-ups, so observers can
     * tell a cache wipe from a stale-data signal.
     */
    @Override
    public void notifyResourceInvalidated(Uri... uri) {
        if (clearingCache) {
            notifyCleanedUp(uri);
        } else {
            super.notifyResourceInvalidated(uri);
        }
    }

    /**
     * Before initialization, the action is queued once, compared by identity, and held weakly, so
     * the caller must keep it reachable. After initialization it runs at once on the calling
     * thread.
     */
    @Override
    public void postToBackground(Runnable action) {
        if (!initialized) {
            for (WeakReference<Runnable> reference : pendingCallbacks) {
                if (reference.get() == action) {
                    return;
                }
            }
            pendingCallbacks.add(new WeakReference<>(action));
        } else {
            action.run();
        }
    }

    @Override
    public ObservableFuture<?> prefetchSmartReplies(String login) {
        // Uses a bare profile with only the login, independent of the active context.
        return new PrefetchSmartReplyCmd(getApplication(), new BaseMailboxContext(new MailboxProfile(login)), new TimeUtils.Time())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Reads this account's stored count. A missing value gives 0, and non-numeric text throws. The
     * deleted flag is not checked.
     */
    @Override
    public int getUnreadCount(final String login) {
        Account account = new Account(login, "com.my.mail");
        String unreadCount = Authenticator.getAccountManagerWrapper(application).getUserData(account, "unread_count");
        return TextUtils.isEmpty(unreadCount) ? 0 : Integer.parseInt(unreadCount);
    }

    @Nullable
    @Override
    public String getBoundParentAccount(@Nullable String login) {
        // Returns the bound parent account from account user data, or null when none is stored.
        AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(login, "com.my.mail");
        return amw.getUserData(account, "account_key_parent_control_bounded_parent_account");
    }

    @NotNull
    @Override
    public LoadFoldersUseCase loadFolders(@NotNull AccessCallBackHolder accessCallBackHolder, boolean isDrawer, @Nullable String folderOwner) {
        return new LoadFoldersUseCase(this, observableContent, createUseCaseAccessor(accessCallBackHolder), isDrawer, folderOwner);
    }

    @Override
    public void unregisterObserver(ResourceObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    <D extends Dao<T, ?>, T> D getDao(Class<T> clss) {
        // Gets the DAO from the content provider's database helper. A SQLException is rethrown as
        // IllegalStateException, so callers get an unchecked failure.
        try {
            return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content").getDao(clss);
        } catch (SQLException e) {
            throw new IllegalStateException("Invalid application context reference", e);
        }
    }

    /**
     * Does nothing without a profile. Otherwise it trims the cache for the current login, then
     * tells context listeners about the new folder.
     */
    public void refreshAfterFolderChange() {
        if (mailboxContext.getProfile() != null) {
            trimCache();
            notifyContextChanged();
        }
    }

    @Override
    public ObservableFuture<CommandStatus<?>> cancelAllTransactions() {
        return new SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(getApplication())
                .execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public ImapActivationStateProvider getImapActivationStateProvider() {
        return imapActivationStateProvider;
    }

    /**
     * Requires a current profile. Folders of other accounts are dropped first. An inbox with id 0
     * wins outright; otherwise the folders are sorted and the first non-virtual, unrestricted one
     * is taken.
     */
    @NonNull
    public MailBoxFolder findDefaultFolder(Context context) {
        List<MailBoxFolder> folders = new LinkedList<>(getMailCache().getFolders().getAllFolders());
        Iterator<MailBoxFolder> it = folders.iterator();
        while (it.hasNext()) {
            if (!it.next().getAccountName().equals(mailboxContext.getProfile().getLogin())) {
                it.remove();
            }
        }
        for (MailBoxFolder f : folders) {
            if (f.getId().longValue() == 0L) {
                return f;
            }
        }
        // Sorting uses MailBoxFolder's natural order, which decides which eligible folder is
        // returned first.
        Collections.sort(folders);
        for (MailBoxFolder f : folders) {
            if (!VirtualFoldersContainer.isVirtualFolder(f) && !f.isAccessRestricted()) {
                return f;
            }
        }
        // no usable folder in cache: fall back to a stub inbox
        MailBoxFolder defaultFolder = new MailBoxFolder();
        defaultFolder.setId(Long.valueOf(0L));
        defaultFolder.setUnreadCount(0);
        // The stub is not put into any cache, so its id 0 still fails isFolderCached until real
        // folders load.
        defaultFolder.setName(context.getString(com.my.mail.R.string.mailbox_incoming));
        return defaultFolder;
    }

    public void sendNotificationAnalytics() {
        NotificationAnalyticsManager notificationAnalyticsManager = Locator.from(application).locate(NotificationAnalyticsManager.class);
        // Sends notification analytics through the located manager, fire-and-forget.
        executeCommand(new NotificationAnalyticsCommand(notificationAnalyticsManager));
    }

    /**
     * Reads the accounts through BypassAccountManagerWrapper and caches every account's profile in
     * mailCache. A profile matching the login is preferred, and if several match, the last one is
     * kept. Otherwise the first account is used. With no accounts but a login given, a temporary
     * profile is created and put into both caches.
     */
    protected MailboxProfile loadLastActiveProfile(String lastActiveProfileLogin) {
        AccountManagerWrapper amw = new BypassAccountManagerWrapper(application);
        List<MailboxProfile> profiles = new ArrayList<>();
        MailboxProfile lastActiveProfile = null;
        for (Account account : amw.getAccountsByType("com.my.mail")) {
            MailboxProfile profile = createProfileFromAccount(amw, account);
            mailCache.put(MailboxProfile.class, account.name, profile);
            profiles.add(profile);
            if (profile.equals(lastActiveProfileLogin, null)) {
                log.d("Using extracted last active profile with known login" + profile);
                lastActiveProfile = profile;
            }
        }
        if (lastActiveProfile == null && !profiles.isEmpty()) {
            lastActiveProfile = profiles.get(0);
            log.d("Using first extracted last active profile" + lastActiveProfile);
        }
        if (lastActiveProfile == null && !TextUtils.isEmpty(lastActiveProfileLogin)) {
            lastActiveProfile = new MailboxProfile(lastActiveProfileLogin, "SUPER_PUPER_PASSWORD");
            lastActiveProfile.setType(Authenticator.getAccountType(lastActiveProfileLogin, null));
            objectCache.put(MailboxProfile.class, lastActiveProfileLogin, lastActiveProfile);
            mailCache.put(MailboxProfile.class, lastActiveProfileLogin, lastActiveProfile);
            log.d("Using temp profile " + lastActiveProfile);
        }
        return lastActiveProfile;
    }

    /**
     * checkAccess throws before anything changes, so the profile becomes current only after access
     * is granted.
     */
    public void authorizeProfile(MailboxProfile profile) throws AuthAccess.AuthAccessException {
        AuthAccess auth = new AuthAccess(getApplication(), new BaseMailboxContext(profile));
        auth.checkAccess();
        setCurrentProfile(profile);
    }

    public void setDomains(Set<String> domains) {
        this.domains = domains;
    }

    @Override
    public long getFolderId() {
        // Returns 0 when the context is absent.
        return mailboxContext != null ? mailboxContext.getFolderId() : 0;
    }

    /**
     * The new id is stored even for an inactive account. The cache trim, listener notification and
     * prefetcher update happen only for an active account and a changed id.
     */
    @Override
    public void setFolderId(long folderId) {
        long prevFolderId = mailboxContext.getFolderId();
        mailboxContext.setFolderId(folderId);
        MailboxProfile mailbox = mailboxContext.getProfile();
        if (mailbox == null || !BaseMailboxContext.isActiveAccount(getApplication(), mailbox.getLogin())) {
            return;
        }
        if (prevFolderId != folderId) {
            log.d("setFolderId " + folderId);
            refreshAfterFolderChange();
            prefetcherListener.onFolderContextChanged(getMailboxContext());
        } else {
            log.d("setFolderId - same as now is " + folderId);
        }
    }

    /**
     * Registers synchronized copies of mailCache's message and thread-representation index
     * holders. For that reason mailCache must be constructed before this cache.
     */
    private class MyDoubledObjectCache extends DoubledObjectCache {

        public MyDoubledObjectCache(CacheHandler handler) {
            super(handler);
            registerIndexHolder(MailMessage.class, new SynchronizedIndexHolder<>(mailCache.getMessages().getIndexHolder().copy()));
            registerIndexHolder(MailThreadRepresentation.class, new SynchronizedIndexHolder<>(mailCache.getThreadRepresentations().getIndexHolder().copy()));

        }
    }

    /**
     * Turns a blocked operation into an undo in the object cache. The returned info is forwarded
     * to the UI cache, and null means nothing is forwarded.
     */
    private interface RemoveHelper {
        <T, ID> CacheHandler.CacheOperationInfo<T, ID> apply(CacheHandler.CacheOperationInfo<T, ID> info, ObjectCache objectCache);
    }

    /**
     * Passes to the UI cache only operations of accessible accounts; blocked ones are undone in the object cache.
     */
    private final class ContextualCacheHandler extends CacheHandler {
        /**
         * Keyed by operation. An operation with no helper is dropped when blocked and not
         * forwarded.
         */
        private final Map<CacheOperation, RemoveHelper> removeHelpers = new HashMap<>();

        private ContextualCacheHandler(UpdatableIndexedObjectsCache uiCache) {
            super(uiCache);
            // A blocked PUT is undone by removing the object from the object cache. The UI cache
            // receives nothing.
            removeHelpers.put(CacheOperation.PUT, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    objectCache.remove(info.getEntityClass(), info.getHolder().getId());
                    return null;
                }
            });
            // A blocked REMOVE is forwarded unchanged, since a removal is harmless to the UI
            // cache.
            removeHelpers.put(CacheOperation.REMOVE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    return info;
                }
            });
            // A blocked CHANGE_ID evicts the old id from the object cache and forwards a REMOVE of
            // the new id, so neither copy stays visible.
            removeHelpers.put(CacheOperation.CHANGE_ID, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    objectCache.remove(info.getEntityClass(), info.getOldId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder<>(info.getHolder().getId(), null), info.getEntityClass());
                }
            });
            removeHelpers.put(CacheOperation.CLEAR, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    return info;
                }
            });
            // CLEAR_ALL passes anyway through isAlwaysAllowed. This entry only matters if that
            // check changes.
            removeHelpers.put(CacheOperation.CLEAR_ALL, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    return info;
                }
            });
            // A blocked UPDATE evicts the object and forwards a REMOVE, so the UI cache drops its
            // stale copy instead of keeping old data.
            removeHelpers.put(CacheOperation.UPDATE, new RemoveHelper() {
                @Override
                public <T, ID> CacheOperationInfo<T, ID> apply(CacheOperationInfo<T, ID> info, ObjectCache objectCache) {
                    objectCache.remove(info.getEntityClass(), info.getHolder().getId());
                    return new CacheOperationInfo<>(CacheOperation.REMOVE, new CacheObjectHolder<>(info.getHolder().getId(), null), info.getEntityClass());
                }
            });
        }

        private boolean isMailboxProfileClass(Class<?> clss) {
            return clss == MailboxProfile.class;
        }

        /**
         * Clear-all, index copies, profile entities and notification lock or unlock operations
         * bypass the account check.
         */
        private boolean isAlwaysAllowed(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.CLEAR_ALL
                    || info.getOperation() == CacheOperation.INDEX_COPY
                    || isMailboxProfileClass(info.getEntityClass())
                    || isNotificationOperation(info);
        }

        private boolean isNotificationOperation(CacheOperationInfo info) {
            return info.getOperation() == CacheOperation.LOCK_NOTIFICATION || info.getOperation() == CacheOperation.UNLOCK_NOTIFICATION;
        }

        private boolean isAccountAccessible(String accountName) {
            return BaseMailboxContext.isActiveAccount(getApplication(), accountName);
        }

        /**
         * Folders and messages carry their own account name when the holder has an object. Every
         * other entity, or a holder without an object, falls back to the active login, which may
         * be null.
         */
        private String resolveAccountName(CacheOperationInfo<?, ?> info) {
            String accountName = getActiveLogin();
            CacheObjectHolder<?, ?> holder = info.getHolder();
            if (holder != null) {
                if (info.getEntityClass() == MailBoxFolder.class) {
                    if (holder.getObject() != null) {
                        accountName = ((MailBoxFolder) holder.getObject()).getAccountName();
                    }
                } else if (info.getEntityClass() == MailMessage.class) {
                    if (holder.getObject() != null) {
                        accountName = ((MailMessage) holder.getObject()).getAccountName();
                    }
                }
            }
            return accountName;
        }

        /**
         * Accessibility is looked up once per account within a message. Accessible or
         * always-allowed operations are forwarded as they are, and blocked ones go through their
         * helper. For example, a batch with a PUT for an active account and a PUT for an inactive
         * one forwards only the first and evicts the second from the object cache.
         */
        @Override
        public void handleMessage(Message msg) {
            Map<String, Boolean> isAccessible = new HashMap<>();
            ArrayList<CacheOperationInfo> oldList = (ArrayList<CacheOperationInfo>) msg.obj;
            ArrayList<CacheOperationInfo> toBeDeleted = new ArrayList<>();

            for (CacheOperationInfo info : oldList) {
                String accountName = resolveAccountName(info);
                if (!isAccessible.containsKey(accountName)) {
                    isAccessible.put(accountName, isAccountAccessible(accountName));
                }
                if (isAccessible.get(accountName) || isAlwaysAllowed(info)) {
                    toBeDeleted.add(info);
                    continue;
                }

                RemoveHelper helper = removeHelpers.get(info.getOperation());
                CacheOperationInfo newInfo = helper == null ? null : helper.apply(info, getObjectCache());
                if (newInfo != null) {
                    toBeDeleted.add(newInfo);
                }
                log.w("message to Ui Cache is blocked need remove from original cache: " + (info.getEntityClass() == null ? msg.what : info.getEntityClass().getSimpleName()) + ", msg: " + msg.what);
            }

            // The filtered list replaces the original before the base handler applies it to the UI
            // cache.
            msg.obj = toBeDeleted;
            super.handleMessage(msg);
        }
    }

    /**
     * Receives the transport-switch outcome on the main thread.
     */
    private class TransportChangeCompleteListener implements OnCommandCompleted {
        private final MailboxProfile profile;
        private final MailboxProfile.TransportType oldTransport;

        public TransportChangeCompleteListener(MailboxProfile profile, MailboxProfile.TransportType oldTransport) {
            this.profile = profile;
            this.oldTransport = oldTransport;
        }

        /**
         * An ERROR result reverts to the old transport and shows a message naming both transports.
         * Any other result applies the new transport and notifies context listeners.
         */
        @Override
        public void onCommandCompleted(Command command) {
            if (command.getResult() instanceof CommandStatus.ERROR) {
                MailboxProfile.TransportType newTransport = profile.getTransportType();
                revertTransport(profile, oldTransport);
                String errorMsg = getApplication().getString(com.my.mail.R.string.can_not_change_transport_type, newTransport, oldTransport);

                AppReporter reporter = AppReporter.getInstance(getApplication());
                reporter.builder().message(errorMsg).error().show();
            } else {
                MailboxProfile.TransportType transportType = profile.getTransportType();
                transportType.onTransportApplied(getApplication(), profile);
                notifyContextChanged();
            }
        }
    }

    /**
     * Runs its commands in order: domains, undo cleanup, object-cache wiring, folders for the
     * active login if one exists, then the passed command. That last command must implement
     * DataManagerInitializationCommand, or isAllAccountsInAccountManager throws
     * ClassCastException.
     */
    private static class InitDataManager extends CommandGroup implements DataManagerInitializationCommand {
        private final Context context;
        private final CommonDataManager dataManager;
        private final Command<?, ?> initCommand;

        public InitDataManager(CommonDataManager dataManager, DoubledObjectCache doubledObjectCache, Command<?, ?> initCommand) {
            this.dataManager = dataManager;
            this.initCommand = initCommand;
            this.context = dataManager.getApplication();

            addCommand(new LoadDomainsList(context));
            addCommand(new ClearUndoOperations(context));
            addCommand(new InitDoubleObjectCache(new InitDoubleObjectCache.Params(dataManager, doubledObjectCache)));
            // Folders are loaded only when a profile was chosen at construction. Otherwise there
            // is no login to load them for.
            if (dataManager.getActiveLogin() != null) {
                addCommand(new LoadFolders(context, dataManager.getActiveLogin()));
            }
            addCommand(initCommand);
        }

        @Override
        public boolean isAllAccountsInAccountManager() {
            return ((DataManagerInitializationCommand) initCommand).isAllAccountsInAccountManager();
        }

        @Nullable
        @Override
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
            // Catches the domains result while the group runs and stores it on the manager for
            // later account analytics.
            R result = super.onExecuteCommand(command, executorSelector);
            if (command instanceof LoadDomainsList && result instanceof Set) {
                dataManager.setDomains((Set<String>) result);
            }
            return result;
        }

        /**
         * Attaches the shared DoubledObjectCache to the DAOs of ten entity types, so DAO reads and
         * writes flow through it and on to ContextualCacheHandler.
         */
        private static class InitDoubleObjectCache extends Command<InitDoubleObjectCache.Params, CommandStatus> {

            public static class Params {
                private final CommonDataManager manager;
                private final DoubledObjectCache cache;

                public Params(CommonDataManager manager, DoubledObjectCache cache) {
                    this.manager = manager;
                    this.cache = cache;
                }

                public DoubledObjectCache getCache() {
                    return cache;
                }

                public CommonDataManager getManager() {
                    return manager;
                }
            }

            public InitDoubleObjectCache(Params params) {
                super(params);
            }

            @Override
            protected CommandStatus onExecute(ExecutorSelector executorSelector) {
                // A SQLException from setObjectCache becomes an ERROR status. A failure to obtain
                // the DAO surfaces as IllegalStateException from getDao instead.
                try {
                    initCaches();
                } catch (SQLException e) {
                    return new CommandStatus.ERROR<>();
                }
                return new CommandStatus.OK<>();
            }

            @NonNull
            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
                // Selects the executor registered as "DATABASE", so the DAO wiring runs off the
                // main thread.
                return executorSelector.getExecutor("DATABASE");
            }

            void initCaches() throws SQLException {
                CommonDataManager manager = getParams().getManager();
                manager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
                manager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
                manager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
                manager.getDao(Filter.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThread.class).setObjectCache(getParams().getCache());
                manager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
                manager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
                manager.getDao(MessageLabel.class).setObjectCache(getParams().getCache());
                manager.getDao(ThreadLabel.class).setObjectCache(getParams().getCache());
            }
        }

    }

    /**
     * Lets the init command report whether every account was found in the account manager.
     */
    public interface DataManagerInitializationCommand {
        boolean isAllAccountsInAccountManager();
    }
}
