/*
 * Declares the app's central data contract: one interface, extending MailboxContextProvider and
 * ActiveProfileManager, that gathers account, phone, folder, message, filter, attachment, payment,
 * ad, push and sync operations, plus the listener types those operations report through. Most
 * asynchronous calls take a Callback<X>, whose handle method receives a Call<X>; the code holding
 * the Callback then passes its own non-null X listener to that Call. Other calls return
 * ObservableFuture, CommandFutureResult or Cancelable handles instead. Many take an
 * AccessCallBackHolder and declare checked exceptions (DataManagerNotReadyException,
 * AuthAccessException, FolderAccessException, PermissionException) that callers must catch.
 * Observer and listener registrations mostly come in add/remove or register/unregister pairs.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.FoldersRepository;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.plates.taxi.Result;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

/**
 * An implementation must also satisfy MailboxContextProvider and ActiveProfileManager, so a caller
 * holding a DataManager can use their members without a cast.
 */
public interface DataManager extends MailboxContextProvider, ActiveProfileManager {
    /**
     * Paired with unregisterObserver, which takes the same ResourceObserver instance; keeping the
     * two calls balanced is the caller's job.
     */
    void registerObserver(ResourceObserver observer);

    /**
     * Takes an explicit login; isMailboxDisabledNoAccount is the variant with no argument.
     */
    boolean isMailboxDisabled(String login);

    FoldersRepository getFoldersRepository();

    /**
     * Completion goes to OnCompleteListener, whose only method is onCompleted with no error path,
     * so a caller cannot tell success from failure through this listener.
     */
    void markBannerInvisible(AdvertisingBanner banner, Callback<OnCompleteListener> listener);

    /**
     * The result arrives as a FilterAccessor through LoadFiltersListener.onSuccess, or as onError
     * with no detail.
     */
    void loadPushFilters(Callback<LoadFiltersListener> listener);

    void changeMailMetaThread(long newMetaThreadId, String mailId, boolean withFilter);

    /**
     * setHelperEnabled returns nothing, while tryUpdateHelper and setHelperFlag take the same
     * three arguments and return a boolean; all three report through
     * HelpersRepository.UpdateOperationListener.
     */
    void setHelperEnabled(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener);

    /**
     * Shares AccountActionListener with changePhone, checkPhone and sendCheckPhoneTokens, so one
     * listener implementation can serve the whole phone flow.
     */
    void sendChangePhoneTokens(AccessCallBackHolder holder, final String login, final String regTokenId, final String newPhone, final Callback<AccountActionListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void markWasLogin();

    void clearCacheFile(File file);

    /**
     * Returns a future of CommandStatus instead of taking a listener. The push, pong, analytics,
     * package-check and database calls below use the same shape, so callers observe the future for
     * the outcome.
     */
    ObservableFuture<CommandStatus<?>> checkPushToken();

    void changePhone(AccessCallBackHolder holder, String login, String regTokenCheck, String newPhone, Callback<AccountActionListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Returns a typed CommandFutureResult rather than using a Callback, and can throw before
     * returning if the manager is not ready or authorization fails.
     */
    CommandFutureResult<MailCategoryFeedbackCommand.Result> sendMailCategoryFeedback(MailCategoryFeedbackCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadThumbnails(int count, ThumbnailSource source, Callback<LoadThumbnailsListener> listener);

    /**
     * Accepts a null login, yet is annotated never to return null, so callers need no null check
     * on the result.
     */
    @NonNull
    ParentalMode getParentalMode(@Nullable String login);

    /**
     * Counterpart of registerContentObserver; pass the same ContentObserver instance that was
     * registered.
     */
    void unregisterContentObserver(ContentObserver observer);

    Application getApplication();

    /**
     * Declares FolderAccessException as well, so all three access checks must be handled. Login
     * comes before the holder here, while deleteFilters and most other calls put the holder first.
     */
    void updateFilter(String login, AccessCallBackHolder holder, FilterParameters parameters, String filterId, Callback<UpdateFilterListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    CalculateCounterUseCase createCalculateCounterUseCase(AccessCallBackHolder holder);

    /**
     * The wildcard result type means callers can wait on completion but get no typed value.
     */
    CommandFutureResult<?> syncLocalChanges();

    void refreshMoneyAttaches(String messageId, String from);

    MailEntityRepositoryFactory getMailEntityRepositoryFactory();

    void addContextChangedListener(ContextChangedListener listener);

    /**
     * Apart from checkPermissions, the only method here that declares PermissionException.
     * Progress arrives through the separate ProgressListener, the final outcome through the
     * Callback, and the returned Cancelable can stop the download.
     */
    Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri resultPath, ProgressListener<AttachesDownloadCmd.ProgressHolder> progressListener, Callback<LoadAttachListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, PermissionAccess.PermissionException;

    /**
     * The message id is a long here, while the load and refresh calls for message content take a
     * String id.
     */
    void getSendMessagePersistParams(long messageId, Callback<GetSendMessagePersistParamListener> listener);

    /**
     * The Callback is nullable, so callers that need no completion notice can pass null.
     */
    void clearCookies(@Nullable Callback<OnCompleteListener> listener);

    /**
     * ConfirmNewPhoneListener delivers either a confirm code string or a RequestError.
     */
    void confirmNewPhone(AccessCallBackHolder holder, String login, String id, String code, Callback<ConfirmNewPhoneListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadAliases(Callback<LoadAliasesListener> listener);

    /**
     * Returns the queued send parameters through a future instead of a Callback.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendMessages();

    boolean isProfileAuthorized(MailboxProfile profile);

    void saveWebViewImage(String fileUrl, String accountName, Uri directory, String fileName, Callback<SaveWebViewImageListener> listener);

    AccountManagerPinStorage getPinStorage();

    /**
     * The listener comes before the attaches here, and the target string comes last.
     * SaveAttachToCloudListener keeps a full cloud (onCloudIsFull) apart from other failures.
     */
    void saveAttachesToCloud(AccessCallBackHolder holder, Callback<SaveAttachToCloudListener> listener, Collection<Attach> attaches, String target) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    UndoController getUndoController();

    /**
     * Declares only AuthAccessException; readiness is not checked through the exception list here.
     */
    void reloadAuthState() throws AuthAccess.AuthAccessException;

    /**
     * CheckPhoneConfirmListener has the same two-method shape as ConfirmNewPhoneListener: a
     * confirm code on success or a RequestError.
     */
    void confirmCheckPhone(AccessCallBackHolder holder, String login, String id, String code, Callback<CheckPhoneConfirmListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * threadId is the only nullable argument. messageId and listener are required, so a caller
     * that wants no result still has to supply a listener.
     */
    void refreshPaymentsMeta(@NonNull String messageId, long folderId, @Nullable String threadId, @NonNull OnCompleteStatusListener listener);

    void syncAdvertising(Callback<OnCompleteListener> listener);

    ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage pushMessage);

    boolean hasCloudInfo(MailboxContext context);

    /**
     * Entries come as a Set, so duplicates by the entries' equality are collapsed before the call.
     */
    ObservableFuture<?> syncFolders(Set<PushFolderSyncWorker.SyncEntry> entries);

    /**
     * The three item use-case factories differ in the LoadItemsUseCase type argument: String here
     * with a tag, Long with a folder container id, MailboxSearch with a search. All take a
     * UseCaseAccessor and an animated-empty-state flag.
     */
    LoadItemsUseCase<String> createLoadItemsUseCase(UseCaseAccessor accessor, String tag, boolean animatedEmptyState);

    void unregisterProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * Read side of setSelectedReceiveNewsletters, which stores the choice for the same login.
     */
    boolean wasSelectedReceiveNewsletters(String login);

    /**
     * Takes the same arguments as requestAccountSync; the two differ only in name, with this one
     * marked forced.
     */
    void requestAccountSyncForced(Account account, String authority, Bundle extras);

    /**
     * The caller supplies the Command to run; the returned Cancelable stops it, and the result
     * goes to ShareAppListener.
     */
    Cancelable shareApp(AccessCallBackHolder holder, Command command, Callback<ShareAppListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    String getCurrentLogin();

    /**
     * The trailing ContentType varargs may be left empty, which passes an empty array.
     * loadMailMessageWithListener takes the same inputs, but in a different argument order, and
     * reports banner blocks as well.
     */
    void loadMailMessage(AccessCallBackHolder holder, HeaderInfo headerInfo, Callback<GetMailMessageListener> listener, RequestInitiator initiator, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    boolean isMailboxDisabledNoAccount();

    NetworkManager getNetworkManager();

    /**
     * Every string, including the amount and a dateInSeconds value passed as text, must be
     * non-null. Only the listener may be null; GooglePayListener reports a long productId on
     * success or failure.
     */
    Cancelable startGooglePayment(@NonNull String token, @NonNull String merchant, @NonNull String receiver, @NonNull String amount, @NonNull String messageId, @NonNull String from, @NonNull String subject, @NonNull String dateInSeconds, long transactionId, @Nullable GooglePayListener listener);

    void setCurrentProfile(MailboxProfile account);

    /**
     * Loads filters from the server and signals only completion; loadFiltersFromDb returns the
     * stored Filter list instead.
     */
    void loadFiltersFromServer(AccessCallBackHolder holder, String login, Callback<OnCompleteListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Takes a ContentResolver so that the given attachment strings can be resolved, and hands the
     * resulting MailAttacheEntry list to AdaptAttachmentsCallback.
     */
    void adaptAttachments(ContentResolver contentResolver, List<String> attaches, AdaptAttachmentsCallback listener);

    /**
     * The login is annotated not-null, but the result carries no annotation, so a missing profile
     * may come back as null.
     */
    MailboxProfile findProfileByLogin(@NotNull String login);

    /**
     * Shares OnCompleteStatusListener with saveAttachToDownloads, which reports only onSuccess or
     * onError.
     */
    void saveAttachFromUri(Uri attachUri, File file, AttachInformation attachInfo, Callback<OnCompleteStatusListener> listener);

    MetaThreadManager getMetaThreadManager();

    void setSenderMuted(String login, boolean mute, Callback<OnCompleteListener> listener);

    void saveAttachToDownloads(File file, AttachInformation attachInfo, Callback<OnCompleteStatusListener> listener);

    CommandFutureResult getLoadingCommand() throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * shouldUpdateMeta decides whether meta data is updated along with the inserted mails; the
     * result is a wildcard future.
     */
    CommandFutureResult<?> insertMails(List<MailMessage> mails, boolean shouldUpdateMeta);

    /**
     * Annotated nullable, so callers must handle the case where no acceptance date is available.
     */
    @Nullable
    Date getPrivacyPolicyAcceptanceDate();

    /**
     * Takes the listener directly, not wrapped in a Callback, and GetAdsParametersListener has no
     * error method.
     */
    void getAdsParameters(GetAdsParametersListener listener);

    /**
     * filterId is varargs and comes last, so one call can delete several filters from the same
     * account.
     */
    void deleteFilters(AccessCallBackHolder holder, Callback<DeleteFilterListener> listener, String accountName, String... filterId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The container id is a boxed Long; mergeMetaThreads and the two empty-state flags are passed
     * through to the created use case.
     */
    LoadItemsUseCase<Long> createFolderItemsUseCase(UseCaseAccessor accessor, Long containerId, boolean mergeMetaThreads, boolean isPulseOnEmptyStateEnabled, boolean useAnimatedEmptyStates);

    /**
     * Four logout calls are declared here: one profile, the current account with both a sync and
     * an async listener, a list of contexts, and every account with no listener at all.
     */
    void logoutProfile(@NotNull MailboxProfile profile, LogoutLastAccountListener listener);

    /**
     * Observer form of isInitialized; a caller can wait for initialization instead of polling the
     * boolean.
     */
    void observeInitialization(SuccessObserver<Object> observer);

    void saveRecentSearch(RecentMailboxSearch search);

    ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush pushMessage);

    void addFolderNotExistsListener(OnFolderNotExistsListener listener);

    void logoutCurrentAccount(LogoutLastAccountListener listener, LogoutAccountAsyncListener asyncListener);

    /**
     * Returns the thread directly rather than through a listener, so the caller gets the value,
     * possibly null, on the calling thread.
     */
    MailThread getThread(AccessCallBackHolder holder, String threadId);

    boolean wasShownReceiveNewslettersCheckbox();

    /**
     * The list of contexts must not be null; completion is reported once through
     * OnCompleteListener.
     */
    void logout(@NotNull List<MailboxContext> contexts, OnCompleteListener listener);

    /**
     * ChangeFolderListener reports a missing folder through onFolderNotExist, separately from
     * other errors.
     */
    void deleteFolder(AccessCallBackHolder holder, MailBoxFolder folder, Callback<ChangeFolderListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    /**
     * Pairs with scheduleLocalPushPolling: one polls once and returns a future, the other only
     * schedules.
     */
    ObservableFuture<CommandStatus<?>> pollLocalPushes();

    ObservableFuture<CommandStatus<?>> sendStorageAnalytics();

    void setSelectedReceiveNewsletters(String login, boolean enable);

    /**
     * SavePongUrlListener has only onSuccess, so a failed save produces no callback.
     */
    void savePongUrl(String pongUrl, SavePongUrlListener listener);

    /**
     * smsAuth selects the type requested; AccountAuthTypeChangeListener hands back the login and a
     * dual flag on both success and error.
     */
    void changeAuthType(String accountName, boolean smsAuth, AccountAuthTypeChangeListener listener);

    void requestExpeditedSync(String authority);

    ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> items);

    /**
     * performLocalSearch controls whether a local search runs as part of the use case.
     */
    LoadItemsUseCase<MailboxSearch> createSearchUseCase(UseCaseAccessor accessor, MailboxSearch search, boolean performLocalSearch, boolean animatedEmptyState);

    ObservableFuture<CommandStatus<?>> shrinkDatabase();

    /**
     * GetMailMessageHeaderListener receives the MailMessage on success, or onError with no detail.
     */
    void loadMessageHeader(AccessCallBackHolder holder, String mailId, Callback<GetMailMessageHeaderListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    <P> boolean hasFeature(MailFeature<P> feature, P... args);

    /**
     * Returns a Cancelable so the size calculation can be stopped; results arrive as
     * CalcImageAttachSizes.AttachScalesData.
     */
    Cancelable calcImageAttachSizes(List<MailAttacheEntry> attachList, Callback<ImageAttachSizesListener> listener);

    /**
     * The message id is an int here, unlike the String and long ids used elsewhere in this
     * interface.
     */
    void loadAttachMoney(int messageId, Callback<SelectAttachMoneyListener> listener);

    /**
     * Looks up one saved profile by user name; loadSavedProfiles returns them all.
     */
    MailboxProfile findSavedProfile(@NotNull String userName);

    void addUserDataListener(UserDataListener listener);

    /**
     * Nullable, so callers must handle the case with no session id.
     */
    @Nullable
    String getSessionId();

    /**
     * SmartReplyListener receives the same ReplyContainer back, letting one listener serve several
     * containers. refreshSmartReplies takes no threadId.
     */
    void loadSmartReplies(ReplyContainer container, String threadId, SmartReplyListener listener);

    /**
     * Reports missing permissions by throwing PermissionException; an empty varargs call passes an
     * empty array.
     */
    void checkPermissions(Permission... permission) throws PermissionAccess.PermissionException;

    /**
     * Missing access is reported by throwing the checked FolderAccessException rather than by a
     * return value. Calling with no ids passes an empty array.
     */
    void checkFolderAccess(AccessCallBackHolder holder, long... folderId) throws FolderAccess.FolderAccessException;

    /**
     * Returns the count directly but can throw before returning if the manager is not ready or
     * authorization fails.
     */
    int getFolderUnreadCount(AccessCallBackHolder holder, long folderId) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * UpdateThumbnailsListener receives the positions whose thumbnails changed, as a list of
     * Integer.
     */
    void updateThumbnails(ThumbnailsRange range, Callback<UpdateThumbnailsListener> listener);

    void sendPrivacyAgreementAcceptance(MailboxContext context, boolean accepted);

    ObservableFuture<CommandStatus<?>> sendPongRequests();

    boolean tryUpdateHelper(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener);

    /**
     * Same access exceptions and future shape as sendMailCategoryFeedback, typed to
     * TranslateLetterCommand.Result.
     */
    CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Reports through MetaThreadsOptionChangeListener, which receives the resulting enabled state
     * or an error signal.
     */
    @Deprecated
    void setMetaThreadsEnabled(boolean value, String accountName, MetaThreadsOptionChangeListener listener);

    void syncAppSettings();

    LoadRepresentationUseCase createLoadRepresentationUseCase(UseCaseAccessor accessor, long folderId, String threadId);

    /**
     * Three command entry points return the same future type: executeIntentCommand and
     * executeRemoteCommand take an Intent, executeBundleCommand a Bundle.
     */
    ObservableFuture<CommandStatus<?>> executeIntentCommand(Intent cmd);

    boolean isProfileActive(MailboxProfile profile);

    ContactDataManager getContactDataManager();

    void resetPrivacyAgreementSync();

    void addAccountsListListener(AccountsListChangeListener listener);

    <P> boolean hasFeatureForLogin(String login, MailFeature<P> feature, P... args);

    /**
     * Counterpart of unregisterProfileObserver for MailboxProfileResourceObserver.
     */
    void registerProfileObserver(MailboxProfileResourceObserver observer);

    /**
     * Returns the current profile list; loadSavedProfiles has the same return type but a separate
     * name.
     */
    List<MailboxProfile> getMailboxProfiles();

    ObservableFuture<CommandStatus<?>> uploadRadarEvents();

    void refreshSmartReplies(ReplyContainer container, SmartReplyListener listener);

    /**
     * Changes a filter group by flag; updatePushFilter takes the same PushFilter with an enable
     * flag.
     */
    void setPushFilterGroupEnabled(PushFilter filter, boolean isSelected);

    void setTheme(String theme);

    /**
     * Sends one pong to the given callback URL; sendPongRequests takes no URL and savePongUrl only
     * stores one.
     */
    ObservableFuture<CommandStatus<?>> sendPong(String callbackUrl);

    /**
     * savePinCode and checkPinCode both take a PinCode and report through the pin package's own
     * listeners.
     */
    void savePinCode(PinCode pinCode, SavePinListener listener);

    /**
     * LoadAddressesListener has two methods, both carrying an address list: onAddressesLoaded and
     * onCompleted.
     */
    void loadAddresses(String query, Callback<LoadAddressesListener> listener);

    void removeContextChangedListener(ContextChangedListener listener);

    /**
     * Returns the account's filters directly; loadFiltersFromDb reports them through a Callback.
     */
    List<Filter> getFilters(String accountName);

    /**
     * remindTime is a long; unsnoozeMail takes only the message id.
     */
    void snoozeMail(String messageId, long remindTime);

    /**
     * Future-returning form of loadAliases, which delivers a non-null Alias list to a listener.
     */
    CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> getAliasesResult();

    void checkPinCode(PinCode pinCode, CheckPinListener listener);

    /**
     * editAndSendMessage adds a long editId to the same params and listener; SendMessageListener
     * reports the saved params on success.
     */
    void sendMessage(SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

    /**
     * Uses OnCommandCompleted rather than a Callback, plus a ProgressListener for
     * ChangeAvatarCommand.ProgressData; the Cancelable stops it.
     */
    Cancelable changeAvatar(MailboxContext context, String avatar, ProgressListener<ChangeAvatarCommand.ProgressData> progressListener, final OnCommandCompleted onCommandCompleted);

    /**
     * Declares all three access exceptions. SelectMailContentListener has only onContentSelected,
     * so no error callback exists on this path.
     */
    void loadSelectMailContent(AccessCallBackHolder holder, String messageId, long folderId, Callback<SelectMailContentListener> listener) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * shouldWriteFilter is passed along with the category and mail id.
     */
    void recordTransaction(MailItemTransactionCategory category, String mailId, boolean shouldWriteFilter);

    void agreeReceiveNewsletters(AccessCallBackHolder holder, String login, boolean value, Callback<AgreeReceiveNewslettersListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * RefreshAttachLinksListener receives the refreshed AttachLink list, or onError.
     */
    void refreshAttachLinks(AccessCallBackHolder holder, MailMessageContent content, Callback<RefreshAttachLinksListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Paired with removeAccountsChangeListener; AccountsChangeListener receives non-null profiles.
     */
    void addAccountsChangeListener(AccountsChangeListener listener);

    /**
     * threadId and folderId may both be null.
     */
    void updatePaymentMeta(@NonNull String messageId, @Nullable String threadId, @Nullable Long folderId, @NonNull MailPaymentsMeta.Status newStatus, @NonNull MailPaymentsMeta.Type type, int index);

    DeleteAccountRepository getDeleteAccountRepository();

    /**
     * Returns a Set, so each login appears at most once.
     */
    Set<String> getAllLogins();

    void updatePushFilter(PushFilter pushFilter, boolean enable);

    void unsnoozeMail(String messageId);

    void editAndSendMessage(long editId, SendMessagePersistParamsImpl params, Callback<SendMessageListener> listener);

    MailBoxFolderManager getMailBoxFolderManager();

    /**
     * All three arguments are non-null; the combined body arrives as a String through
     * AppendScriptsToMailBodyListener.
     */
    void appendScriptsToMailBody(@NonNull MailPalette palette, @NonNull String mailBody, @NonNull Callback<AppendScriptsToMailBodyListener> listener);

    /**
     * Sets the flag on a profile object; isAccountEnabled reads it back by user name.
     */
    void setProfileEnabled(MailboxProfile mailboxProfile, boolean enabled);

    FoldersManager getFoldersManager();

    void logoutAll();

    /**
     * The reply text is passed as a plain String, and only completion is reported.
     */
    void sendQuickReply(AccessCallBackHolder holder, String login, String mailId, String replyInput, Callback<OnCompleteListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    PersonalDataProcessingManager getPersonalDataManager();

    ObservableFuture<CommandStatus<?>> executeBundleCommand(Bundle cmdBundle);

    void requestAccountSync(Account account, String authority, Bundle extras);

    void syncOfflineData(final String login);

    boolean setHelperFlag(String account, boolean enable, HelpersRepository.UpdateOperationListener listener);

    ThreadManager getThreadManager();

    /**
     * LoadServerAdsListener has onLoadFinished separate from onServerAdsLoaded and onError.
     */
    void loadServerAds(AdvertisingContentInfo contentInfo, LoadServerAdsListener listener);

    /**
     * addFilter is passed with the mail id.
     */
    void dropMailCategory(String mailId, boolean addFilter);

    AdsManager getAdsManager();

    /**
     * Takes no account; setAccountAcceptReceiveNewsletters is the per-user form.
     * isAcceptReceiveNewsletters is likewise overloaded, with and without a user name.
     */
    void setAcceptReceiveNewsletters(boolean isEnabled);

    void sendCheckPhoneTokens(AccessCallBackHolder holder, String login, String regTokenId, Callback<AccountActionListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isInitialized();

    void setPrivacyPolicyAcceptanceDate(Date date);

    /**
     * The login must be non-null.
     */
    boolean isThreadsEnabled(@NonNull String login);

    ObservableFuture<CommandStatus<?>> refreshUserDataAndMetaThreads();

    @Deprecated
    void setToMyselfMetaThreadEnabled(String account, boolean enable, HelpersRepository.UpdateOperationListener listener);

    /**
     * checkPhone takes no token; sendCheckPhoneTokens adds a regTokenId and uses the same
     * listener.
     */
    void checkPhone(AccessCallBackHolder holder, String login, Callback<AccountActionListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * The listener parameter is named responseHandler; LoadThreadRepresentationsListener reports a
     * list or onError.
     */
    void loadThreadRepresentations(String account, String threadId, Callback<LoadThreadRepresentationsListener> responseHandler);

    /**
     * Looks up by folder string and message id, and returns the message directly.
     */
    MailMessage findMessage(String folder, String messageId);

    /**
     * Every argument is non-null and no listener is taken, so the caller receives no completion
     * signal.
     */
    void saveBitmapAsAttach(@NonNull Bitmap bitmap, @NonNull Uri mailUri, @NonNull String fileName);

    /**
     * The account name is annotated not-null.
     */
    CommandFutureResult<?> countPendingSyncActions(@NotNull String accountName);

    CommandFutureResult<VkCountersInfo> getVkCounters();

    void refreshUserData(MailboxContext context, final Callback<OnCompleteListener> listener);

    /**
     * cancelAttachMoney takes a predicate string and an OnCommandCompleted rather than an
     * AttachMoney.
     */
    void saveAttachMoney(AttachMoney attachMoney, String forAccount);

    void cancelAttachMoney(String predicate, OnCommandCompleted completed);

    boolean isRegisteredLogin(String userName);

    /**
     * Takes the same mail id, thread id and newsletter flag as countMessages, so a count can be
     * shown before removal.
     */
    void removeSpamMessages(List<String> mailIds, List<String> threadIds, boolean newslettersOnly);

    String getFullName(String accountName);

    /**
     * TerminateSessionListener separates a retry limit from other errors.
     */
    void terminateSessions(String login, Callback<TerminateSessionListener> listener);

    /**
     * Nullable; hasCloudInfo checks for presence and loadCloudInfo fetches through a listener.
     */
    @Nullable
    UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext);

    /**
     * CreateFilterListener splits duplicate, limit and general errors.
     */
    void createFilter(String userName, AccessCallBackHolder holder, FilterParameters parameters, Callback<CreateFilterListener> listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException, FolderAccess.FolderAccessException;

    void fetchBonuses();

    <T> void runWithSyncLock(LockSyncUntil<T> method);

    /**
     * Declared as LinkedHashMap rather than Map, so callers must pass a map that keeps insertion
     * order.
     */
    void resolveTaxiAddresses(LinkedHashMap<String, Boolean> packageName, String msgId, MetaTaxi metaTaxi, TaxiAddressesListener listener);

    void loadSenderNames(AccessCallBackHolder holder, List<String> mailIds, List<String> threadIds, Callback<SenderNamesLoadListener> listener);

    ObservableFuture<?> prefetchSmartReplies(String login);

    void registerCallerIdentification(@NonNull CallerIdentification callerIdentification);

    void loadAdsConfiguration(LoadAdsConfigurationListener listener);

    /**
     * The destination comes first and the source second; MoveAttachListener receives the
     * destination file on success.
     */
    void moveAttach(File dest, File src, Callback<MoveAttachListener> listener);

    ObservableFuture<CommandStatus<?>> executeRemoteCommand(Intent intent);

    <T> CommandFutureResult<T> submitCommand(@NonNull Command<?, T> command);

    /**
     * MessagesCountLoadListener receives a folder count and an account count, or onCountError.
     */
    void countMessages(AccessCallBackHolder holder, List<String> mailIds, List<String> threadIds, boolean newslettersOnly, Callback<MessagesCountLoadListener> listener);

    /**
     * GetSystemPropertiesListener has only onSuccess with a version string, and no error path.
     */
    void loadSystemProperties(Callback<GetSystemPropertiesListener> listener);

    void removeUserDataListener(UserDataListener listener);

    /**
     * Hands the Runnable off without returning a handle, so it cannot be cancelled or awaited
     * through this call.
     */
    void postToBackground(Runnable runnable);

    /**
     * The listener is nullable, as with startGooglePayment. The transactionId passed here is the same
     * value that FeeRequestListener receives back.
     */
    Cancelable requestFee(@NonNull String amountWithoutFee, @NonNull String merchant, @NonNull String receiver, long transactionId, @Nullable FeeRequestListener listener);

    /**
     * Counts per login; getFolderUnreadCount counts per folder and can throw.
     */
    int getUnreadCount(final String login);

    /**
     * Both the argument and the result are nullable, so a null login is a legal input and a null
     * result must be handled.
     */
    @Nullable
    String getBoundParentAccount(@Nullable String login);

    /**
     * GetMailMessageContentListener has no not-found callback, unlike GetMailMessageListener used
     * by loadMailMessage.
     */
    void loadMailMessageContent(AccessCallBackHolder holder, String mailId, Callback<GetMailMessageContentListener> listener, RequestInitiator initiator, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    /**
     * Returns a Cancelable; MakeDebugDataListener receives the produced File or onError.
     */
    Cancelable makeDebugData(Callback<MakeDebugDataListener> listener);

    void removeFolderNotExistsListener(OnFolderNotExistsListener listener);

    void unregisterObserver(ResourceObserver observer);

    /**
     * The holder comes last here, while most holder-taking calls put it first.
     */
    void loadCloudInfo(MailboxContext context, final CloudInfoListener listener, AccessCallBackHolder holder);

    void clearAccountDatabase(String userName);

    void setAccountAcceptReceiveNewsletters(String userName, boolean enable);

    /**
     * The action type applies to every URL in the collection.
     */
    void insertAdvertisingUrls(AdsStatistic.ActionType adActionType, Collection<AdvertisingUrl> urls, final Callback<OnCompleteListener> listener);

    ObservableFuture<CommandStatus<?>> cancelAllTransactions();

    void setReceiveNewslettersCheckboxShown();

    /**
     * The initiator comes before the listener, unlike loadMailMessage.
     */
    void loadMailMessageWithListener(AccessCallBackHolder holder, HeaderInfo headerInfo, RequestInitiator initiator, Callback<OnGetMessageCompleteListener> listener, SelectMailContent.ContentType... contentTypes) throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException;

    void loadFiltersFromDb(String account, Callback<GetFiltersListener> listener);

    MailManager getMailManager();

    CommandFutureResult checkFilterExisting(FilterParameters parameters) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Takes an explicit context and a list of emails, and returns typed UsersLastSeenInfo.
     */
    CommandFutureResult<UsersLastSeenInfo> getUsersLastSeen(MailboxContext context, List<String> emails) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void scheduleLocalPushPolling();

    void removeAccountsChangeListener(AccountsChangeListener listener);

    List<MailboxProfile> loadSavedProfiles();

    /**
     * Both arguments are non-null; LoadAssetsListener receives a list of strings.
     */
    void loadAssets(@NonNull List<String> assetsNames, @NonNull Callback<LoadAssetsListener> listener);

    boolean isPrivacyAgreementAccepted(String userName);

    boolean isAcceptReceiveNewsletters(String userName);

    /**
     * Uses OnCompleteStatusListener directly, not wrapped in a Callback.
     */
    void resolveHostsFromDomain(String userName, OnCompleteStatusListener listener);

    void getFilter(String id, String accountName, Callback<GetFilterListener> listener);

    /**
     * Future form; the overload taking a MyTargetAdsManager.LoadAdsListener Callback takes the
     * same list.
     */
    CommandFutureResult<List<MyTargetSection>> loadMyTargetAds(List<AppwallAdWrapper> items);

    void registerContentObserver(ContentObserver observer);

    /**
     * Read side of markWasLogin.
     */
    boolean wasLogin();

    boolean isAcceptReceiveNewsletters();

    /**
     * Takes a list of MetaThreadEnableState and declares the readiness and authorization
     * exceptions.
     */
    CommandFutureResult enableMetaThreadsOnServer(List<MetaThreadEnableState> metaThreadStates) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    boolean isAccountEnabled(String userName);

    /**
     * accountName carries the JetBrains NotNull annotation and the lists carry AndroidX NonNull. Both mean
     * the same rule: none of these arguments may be null.
     */
    CommandFutureResult<?> getMailsAndThreadsByIds(@NotNull String accountName, @NonNull List<Long> mailsLocations, @NonNull List<String> mailIds, @NonNull List<String> threadIds);

    void loadMyTargetAds(List<AppwallAdWrapper> items, Callback<MyTargetAdsManager.LoadAdsListener> listener);

    /**
     * Takes a login, so the check is relative to that account.
     */
    boolean hasUnreadInOtherAccounts(String login);

    /**
     * Used to observe state changes and executor selection.
     */
    interface RequestArbiterStateListener {
        /**
         * Annotated UiThread, so it is meant to be called on the main thread; onExecutorSelected
         * carries no such annotation.
         */
        @UiThread
        void onStateChanged();

        void onExecutorSelected(ExecutorSelector executor);
    }

    interface HeaderEventListener {
        void onHeaderEvent(long mailId);

        /**
         * isNoAddress comes with the error, so a caller can treat a missing address apart from
         * other header errors.
         */
        void onHeaderEventError(HeaderEventError error, boolean isNoAddress);
    }

    interface LogoutLastAccountListener {
        /**
         * isRemoveAll comes with the profile.
         */
        void onLogout(MailboxProfile profile, boolean isRemoveAll);
    }

    interface LogoutAccountAsyncListener {
        void onLogoutCompleted();
    }

    interface GetVkCountersInfoListener {
    }

    interface GooglePayListener {
        void onPaymentSucceeded(long productId);

        void onPaymentFailed(long productId);
    }

    interface FeeRequestListener {
        void onFeeError(long productId);

        /**
         * The fee and the total are both non-null strings, so no numeric parsing happens in this
         * contract.
         */
        void onFeeReceived(@NonNull String fee, @NonNull String totalAmount, long productId);
    }

    interface TokenFromAimSidStatus {
    }

    interface SmartReplyListener {
        void onSmartRepliesLoaded(ReplyContainer container,
                                @NonNull SmartReplyInfo smartReplyInfo);
    }

    interface ChangeAvatarListener {
    }

    interface SetPersonalDataProcessingListener {
    }

    interface GetSearchSuggestionsListener {
    }

    interface CheckPhoneConfirmListener {
        void onPhoneCheckError(RequestError error);

        void onSuccess(String confirmCode);
    }

    /**
     * Errors are split by cause: duplicate, limit exceeded, and a general error. Each one carries its message
     * text for display.
     */
    interface CreateFilterListener {
        void onFilterCreated(List<String> ids);

        void onFilterDuplicate(String message);

        void onFilterLimitExceeded(String message);

        void onError(String message);
    }

    /**
     * Call.call takes the listener itself, non-null; it is what a Callback receives in handle.
     */
    interface Call<T> {
        void call(@NonNull T value);
    }

    interface TaxiAddressesListener {
        void onAddressesLoaded(@NonNull Result result);
    }

    /**
     * onError carries no detail about the failure.
     */
    interface MoveAttachListener {
        void onMoved(File destFile);

        void onError();
    }

    interface LoadServerAdsListener {
        void onServerAdsLoaded(AdsConfiguration adsConfig);

        void onLoadFinished();

        void onError();
    }

    interface LoadLocalAdsListener {
    }

    /**
     * The params are annotated not-null on success.
     */
    interface GetSendMessagePersistParamListener {
        void onParamsLoaded(@NotNull SendMessagePersistParamsImpl params);

        void onError();
    }

    interface GetAdsParametersListener {
        void onParametersLoaded(AdvertisingParameters parameters);
    }

    interface AdaptAttachmentsCallback {
        void onAdapted(List<MailAttacheEntry> adapted);
    }

    interface LoadAliasesListener {
        void onCompleted(@NonNull List<Alias> aliases);
    }

    interface SenderNamesLoadListener {
        void onNamesLoaded(String[] names);

        void onNamesError();
    }

    interface SavePongUrlListener {
        void onSuccess();
    }

    interface ImageAttachSizesListener {
        void onSizesCalculated(CalcImageAttachSizes.AttachScalesData data);

        void onError();
    }

    /**
     * handle receives a Call<T>, and the listener reaches it through Call.call. The listener is
     * therefore never passed to a DataManager method directly, and the code holding the Callback
     * decides whether to supply one.
     */
    interface Callback<T> {
        void handle(Call<T> value);
    }

    interface LoadAssetsListener {
        void onCompleted(List<String> assets);
    }

    interface MessagesCountLoadListener {
        void onCountLoaded(int folderCount, int accountCount);

        void onCountError();
    }

    interface OnFolderNotExistsListener {
        void onFolderNotExists();
    }

    /**
     * Both the profile and the GetUserDataResult are non-null.
     */
    interface UserDataListener {
        void onUserDataLoaded(@NonNull MailboxProfile login, @NonNull GetUserDataResult result);
    }

    interface LoadThreadRepresentationsListener {
        void onLoaded(List<MailThreadRepresentation> representations);

        void onError();
    }

    interface LoadAdsConfigurationListener {
        void onAdsConfigLoaded(AdsConfiguration adsConfig);

        void onError();
    }

    /**
     * The thumbnails come as an ArrayList, a concrete type, rather than a List.
     */
    interface LoadThumbnailsListener {
        void onThumbnailsLoaded(ArrayList<ThumbnailViewModel> thumbs);
    }

    interface GetMailMessageHeaderListener {
        void onError();

        void onSuccess(MailMessage message);
    }

    interface SaveAttachToCloudListener {
        void onAttachSaved(String cloudPath, int savedCount);

        void onCloudIsFull();

        void onError();
    }

    /**
     * onStarted comes before the outcome; onAttachesLoaded maps string keys to
     * AttachRequest.Result.
     */
    interface LoadAttachListener {
        void onStarted();

        void onAttachesLoaded(Map<String, AttachRequest.Result> result);

        void onError();
    }

    interface SendMessageListener {
        void onMessageSaved(SendMessagePersistParamsImpl params);

        void onError();
    }

    interface CloudInfoListener {
        void onCloudInfoLoaded(UserMailCloudInfo info);

        void onError();
    }

    interface SelectAttachMoneyListener {
        void onAttachMoneySelected(List<AttachMoney> list);

        void onError();
    }

    interface MetaThreadsOptionChangeListener {

        void onOptionChanged(boolean isEnable);

        void onOptionError();
    }

    interface ChangeNameListener {

        void onError(String msg);

        void onSuccess();
    }

    interface DeleteAccountListener {
    }

    /**
     * Each callback receives a non-null profile.
     */
    interface AccountsChangeListener {

        void onCurrentAccountChanged(@NonNull MailboxProfile profile);

        void onAccountLogout(@NonNull MailboxProfile profile);
    }

    interface AccountsListChangeListener {

        void onAccountAdded(@NonNull MailboxProfile account);

        void onAccountRemoved(@NonNull MailboxProfile account);
    }

    /**
     * Carries no status, so success and failure look the same to this listener.
     */
    interface OnCompleteListener {
        void onCompleted();
    }

    interface LoadFiltersListener {

        void onError();

        void onSuccess(FilterAccessor account);
    }

    interface LoadAddressesListener {

        void onAddressesLoaded(List<AddressViewModel> addresses);

        void onCompleted(List<AddressViewModel> addresses);
    }

    interface GetSystemPropertiesListener {
        void onSuccess(String version);
    }

    interface SelectMailContentListener {
        void onContentSelected(MailMessageContent content);
    }

    /**
     * Keeps a missing message (onMessageNotFound) apart from a general onError.
     */
    interface GetMailMessageListener {
        void onMessageNotFound();

        void onContentLoaded(MailMessageContent content);

        void onError();
    }

    /**
     * A loaded message is reported with its top and bottom banner blocks; a failure carries only
     * the error flag, which is false when the message does not exist.
     */
    interface OnGetMessageCompleteListener {

        void onMessageError(boolean isError);

        void onMessageLoaded(MailMessageContent content, BannersContent topContent, BannersContent botContent);
    }

    interface RefreshAttachLinksListener {
        void onLinksRefreshed(List<AttachLink> links);

        void onError();
    }

    interface ContextChangedListener {
        void onContextChanged(MailboxContext account);
    }

    interface UpdateThumbnailsListener {
        void onThumbnailsUpdated(List<Integer> positions);
    }

    interface ConfirmNewPhoneListener {
        void onPhoneConfirmError(RequestError error);

        void onSuccess(String confirmCode);
    }

    /**
     * Neither method carries detail, only which outcome happened.
     */
    interface OnCompleteStatusListener {
        void onError();

        void onSuccess();
    }

    interface SaveWebViewImageListener {
        void onImageSaved(Uri fileUri);

        void onError();
    }

    /**
     * A termination result is reported through three methods: the retry limit reached, an error code,
     * or plain success.
     */
    interface TerminateSessionListener {
        void onRetryLimitExceeded(String status);

        void onError(String errorCode);

        void onSuccess();
    }

    interface GetMailMessageContentListener {
        void onContentLoaded(MailMessageContent content);

        void onError();
    }

    interface DeleteFilterListener {

        void onError(String msg);

        void onSuccess();
    }

    /**
     * A missing folder comes with its own error string, apart from onError.
     */
    interface ChangeFolderListener {
        void onFolderNotExist(String error);

        void onError(String msg);

        void onSuccess();
    }

    /**
     * Success carries the filter ids and name, failure the ids and the error text, so a caller can
     * match the outcome to its request without keeping extra state.
     */
    interface UpdateFilterListener {
        void onFilterUpdated(List<String> ids, String filterName);

        void onFilterUpdateFailed(List<String> ids, String error);
    }

    interface MakeDebugDataListener {
        void onDebugDataReady(File debugData);

        void onError();
    }

    interface AgreeReceiveNewslettersListener {
        void onError();

        void onSuccess();
    }

    /**
     * runLocked returns the future whose work runWithSyncLock runs under the sync lock.
     */
    interface LockSyncUntil<T> {
        ObservableFuture<T> runLocked();
    }

    interface ShareAppListener {
        void onError();

        void onSuccess();
    }

    interface GetFiltersListener {

        void onFiltersLoaded(List<Filter> filters);

        void onError();
    }

    /**
     * Received tokens come with the token id, the phone and the code length, while an error
     * carries a RequestError instead.
     */
    interface AccountActionListener {
        void onActionError(RequestError error);

        void onTokensReceived(String id, String phone, int codeLength);
    }

    /**
     * Both methods carry the login and the dual flag, so a failure says which change was
     * attempted.
     */
    interface AccountAuthTypeChangeListener {

        void onAuthTypeChanged(String login, boolean dual);

        void onAuthTypeError(String login, boolean dual);
    }

    interface AppendScriptsToMailBodyListener {
        void onScriptsAppended(String body);
    }

    /**
     * Reports a single Filter; GetFiltersListener returns a list.
     */
    interface GetFilterListener {
        void onError();

        void onFilterLoaded(Filter filter);
    }
}
