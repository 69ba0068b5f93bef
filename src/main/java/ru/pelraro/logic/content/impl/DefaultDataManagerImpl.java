/*
 * Implements the app's central data manager on top of CommonDataManager. Most public methods build
 * a database, server or file command and run it through executeCommandWithCallback or
 * submitCommand. They then turn the command's result status into a listener call, usually wrapped
 * in a DataManager.Call and passed to a Callback. Account lifecycle is the main stateful flow:
 * logout and logout-all stop the request arbiter, clear per-profile state on the main thread,
 * switch or clear the current profile, then resume the arbiter and run database and cache cleanup
 * followed by a shrink with a one-minute limit. Profiles left marked as deleting in the account
 * manager are cleaned again by the init command group the next time the manager initializes, and
 * message loading joins the message query with two banner queries in a notifier that reports once
 * all three have answered.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.StopRequestArbiterCommand;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.VKAuthenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.data.cmd.VkCountersCmd;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.CountPendingSyncActionsDbCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetAdsParametersCommand;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.InsertAttachMoneyCmd;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAliasesFromDbCmd;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.cmd.database.LoadOrderedFoldersForFilter;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.SaveRecentSearchCmd;
import ru.pelraro.data.cmd.database.SelectAttachMoneyByMessageContent;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.SerialCommand;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyInternalState;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.fs.CleanLogCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.fs.LoadStringAssetsCommand;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.pin.CheckPinCommand;
import ru.pelraro.data.cmd.pin.SavePinCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.ChangePhoneCommand;
import ru.pelraro.data.cmd.server.ChangePhoneConfirmCommand;
import ru.pelraro.data.cmd.server.CheckPhoneCommand;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteFilter;
import ru.pelraro.data.cmd.server.DeleteFolder;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;
import ru.pelraro.data.cmd.server.GetHostsFromDomainCommandGroup;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GetUserVerifiedPhone;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.cmd.server.LoadThreadSmartReplyCmd;
import ru.pelraro.data.cmd.server.MailCategoryFeedbackCommand;
import ru.pelraro.data.cmd.server.PaymentCheckCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.TerminateSessionsCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.cmd.server.TranslateLetterCommand;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.data.cmd.server.UsersLastSeenRequest;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.ChangeAuthTypeCommand;
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup;
import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.cmd.AttachLinkCmd;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.FiltersLoader;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.cmd.GooglePayCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.cmd.MakeDebugDataZipArchiveCmd;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.RefreshUserDataAndMetaThreadsCommand;
import ru.pelraro.logic.cmd.RemoveSpamMessagesCommand;
import ru.pelraro.logic.cmd.ReplyMessageCmd;
import ru.pelraro.logic.cmd.SaveWebViewImageCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.SyncLockTask;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateFilterCmd;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.cmd.metathreads.EnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.metathreads.NewEnableMetaThreadsOnServerCommand;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.RequestErrorImpl;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.SelectAdvertisingCommandVisitor;
import ru.pelraro.logic.content.ad.impl.AdsManagerImpl;
import ru.pelraro.logic.content.ad.impl.command.SelectAdConfigurationCommand;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.folders.TrashFolderResolver;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.personaldata.PersonalDataManagerImpl;
import ru.pelraro.logic.personaldata.PersonalDataProcessingManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.logic.repository.strategy.cache.LoadThreadRepresentationsCmd;
import ru.pelraro.logic.search.InsertMailsDbCommand;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.sync.ResolveTaxiPlateInfoCmd;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinListener;
import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.pin.check.SavePinListener;
import ru.pelraro.search.portalwidget.PortalWidget;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.addressbook.base.LastSeenCache;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepositoryImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.CommandResultLogEvaluator;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.widget.AppWidgetHelper;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	/**
	 * Turns the result of a CountAllMessagesCommandGroup into exactly one callback: onCountLoaded
	 * with the number of returned ids and the total count, or onCountError for anything else. A
	 * count of zero counts as failure, so an empty selection reaches onCountError, never
	 * onCountLoaded(0, 0). Example: a result with 20 ids and a count of 57 yields
	 * onCountLoaded(20, 57).
	 */
	private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

		private final DataManager.Callback<DataManager.MessagesCountLoadListener> callback;

		private CountAllMessagesCommandGroupListener(DataManager.Callback<DataManager.MessagesCountLoadListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			// Stays false unless every check in the chain below passes; another command type, a
			// non-OK status, data of the wrong type or a zero count all fall through to the error
			// call.
			boolean sucess = false;
			if (command instanceof CountAllMessagesCommandGroup) {
				Object result = command.getResult();
				if (result instanceof CommandStatus.OK) {
					Object data = ((CommandStatus.OK) result).getData();
					if (data instanceof CountAllMessagesCommandGroup.Result) {
						CountAllMessagesCommandGroup.Result messagesResult = (CountAllMessagesCommandGroup.Result) data;
						if (messagesResult.getCount() > 0) {
							// The ids length and the total count are captured into finals here
							// because the Call runs later, when the callback chooses to invoke it.
							final int idsCount = messagesResult.getIds().length;
							final int total = messagesResult.getCount();
							callback.handle(new DataManager.Call<DataManager.MessagesCountLoadListener>() {
								@Override
								public void call(DataManager.MessagesCountLoadListener callee) {
									callee.onCountLoaded(idsCount, total);
								}
							});
							sucess = true;
						}
					}
				}
			}
			if (!sucess) {
				log.e("Count messages for remove command is failed");
				callback.handle(new DataManager.Call<DataManager.MessagesCountLoadListener>() {

					@Override
					public void call(DataManager.MessagesCountLoadListener callee) {
						callee.onCountError();
					}
				});
			}
		}
	}

	/**
	 * Converts the sender set returned by GetUniqueSendersByIdsCmd into display names for the
	 * callback; a missing, non-Set or empty result leads to NoSenderNamesCall instead.
	 */
	static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {

		private final DataManager.Callback<DataManager.SenderNamesLoadListener> callback;

		private GetUniqueSendersByIdsDbCmdListener(DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			if (command instanceof GetUniqueSendersByIdsCmd) {
				// A failure status is not a Set, so it yields null here and ends in the no-senders
				// path.
				Collection<String> senders = extractSenderCollection(command.getResult());
				if (senders != null && senders.size() > 0) {
					final String[] senderNames = extractNames(senders);
					callback.handle(new SenderNamesCall(senderNames));
					return;
				}
			}
			// Reached for a foreign command type and for every empty or failed result, so the
			// callback always receives one of the two calls.
			callback.handle(NoSenderNamesCall.INSTANCE);
		}

		@Nullable
		private Collection<String> extractSenderCollection(Object object) {
			// The cast is unchecked: the Set's elements are assumed to be raw address strings.
			if (object instanceof Set) {
				return (Set<String>) object;
			}
			return null;
		}

		/**
		 * Parses each raw address and keeps only its name part in a HashSet, so senders that parse
		 * to the same name give a single entry, and the returned array has no defined order.
		 */
		private String[] extractNames(Collection<String> senders) {
			Set<String> names = new HashSet<String>();
			for (String sender : senders) {
				ParsedAddress parsedAddress = new ParsedAddress(sender);
				names.add(parsedAddress.getName());
			}
			return names.toArray(new String[names.size()]);
		}

		/**
		 * These private deliverers hold the actual listener calls; the public static notify
		 * methods below are thin entry points that forward to them.
		 */
		private static void deliverSenderNames(String[] senderNames, DataManager.SenderNamesLoadListener listener) {
			listener.onNamesLoaded(senderNames);
		}

		public static void notifySenderNames(String[] senderNames, DataManager.SenderNamesLoadListener listener) {
			deliverSenderNames(senderNames, listener);
		}

		private static void deliverNoSenders(DataManager.SenderNamesLoadListener listener) {
			listener.onNamesError();
		}

		public static void notifyNoSenders(DataManager.SenderNamesLoadListener listener) {
			deliverNoSenders(listener);
		}
	}

	/**
	 * Shared logger, also used by the nested static classes such as the message notifier below.
	 */
	static final Log log = Log.getLog(DefaultDataManagerImpl.class);
	private final ReloadFoldersStrategy reloadFoldersStrategy;
	private final MetaThreadManager metaThreadManager;
	private final AccountManagerPinStorage pinStorage;
	/**
	 * The listener registries are HashSets: adding a listener twice keeps one entry, removing one
	 * that was never added does nothing, and the order in which listeners are notified is not
	 * defined.
	 */
	private final Set<DataManager.AccountsChangeListener> accountsChangeListeners = new HashSet<DataManager.AccountsChangeListener>();
	private final Set<DataManager.AccountsListChangeListener> accountsListChangeListeners = new HashSet<DataManager.AccountsListChangeListener>();
	private final Set<DataManager.UserDataListener> userDataListeners = new HashSet<DataManager.UserDataListener>();
	private final Set<DataManager.OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<DataManager.OnFolderNotExistsListener>();
	private final Set<FoldersManager.FoldersUpdatedListener> foldersUpdatedListeners = new HashSet<FoldersManager.FoldersUpdatedListener>();
	/**
	 * One undo controller for the lifetime of this manager, returned as-is by getUndoController.
	 */
	private final UndoController undoController = new UndoController();
	/**
	 * The thread, mail and ads managers and the thread message loader receive this instance during
	 * field initialization, which runs before the constructor body, so they must not rely on
	 * fields set in the constructor while being built.
	 */
	private final ThreadManager threadManager = new ThreadManagerImpl(this);
	private final MailManager mailManager = new MailManagerImpl(this);
	private final FoldersRepository foldersRepository;
	private final PersonalDataProcessingManager personalDataManager;
	private final MailBoxFolderManager mailBoxFolderManager;
	private final AdsManager adsManager = new AdsManagerImpl(this);
	private final TrashFolderResolver trashFolderResolver;
	private final DeleteAccountRepository deleteAccountRepository;
	private final ContactDataManager contactDataManager;
	private final AppCloudInfoProvider cloudInfoProvider;
	private final ThreadMessagesLoader threadMessagesLoader = new ThreadMessagesLoader(this);

	/**
	 * The base constructor runs first, so requestArbiter, the mail cache and the access checker
	 * already exist when the collaborators below capture them. The trash folder resolver is
	 * registered as a folders-updated listener, so it receives every later notifyFoldersUpdated
	 * call.
	 */
	public DefaultDataManagerImpl(Application application, String lastActiveProfileLogin) {
		super(application, lastActiveProfileLogin);
		pinStorage = new AccountManagerPinStorage(application);
		personalDataManager = new PersonalDataManagerImpl(application, this, requestArbiter, this);
		reloadFoldersStrategy = new ReloadFoldersStrategy();
		metaThreadManager = new AppMetaThreadManager(this);
		mailBoxFolderManager = new MailBoxFolderManagerImpl(this);
		cloudInfoProvider = new AppCloudInfoProvider(application.getApplicationContext());
		// The folders repository shares the folders cache with this manager, so folders it loads
		// are what getFolder and getFoldersFiltered later read.
		foldersRepository = new FoldersRepositoryImpl(this, this, application, requestArbiter, getAccessChecker(),
				ConfigurationRepository.from(getApplication()), getMailCache().getFoldersCache(), MailAppDependencies.analytics(getApplication()));
		trashFolderResolver = new TrashFolderResolver(getApplication());
		registerFoldersUpdatedListener(trashFolderResolver);
		deleteAccountRepository = new DeleteAccountRepositoryImpl(this, requestArbiter);
		contactDataManager = new ContactDataManagerImpl(application, getAccessChecker(), requestArbiter, this, new DataManagerChecker(this));
	}

	/**
	 * Each notify method walks its listener set on the caller's thread and calls the listeners
	 * directly, with no Callback wrapping.
	 */
	final void notifyAccountRemoved(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsListChangeListener changeListener : accountsListChangeListeners) {
			changeListener.onAccountRemoved(profile);
		}
	}

	private void notifyAccountsChanged(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener accountsChangeListener : accountsChangeListeners) {
			accountsChangeListener.onCurrentAccountChanged(profile);
		}
	}

	/**
	 * Inserts each script as a script element right after the first closing head tag. Each pass
	 * searches again and inserts at the same point, so later scripts land in front of earlier
	 * ones: scripts [a, b] give "</head><script ...>b</script><script ...>a</script>". A body
	 * without "</head>" comes back unchanged.
	 */
	private StringBuilder injectScriptsIntoHead(@NonNull String body, @NonNull List<String> scripts) {
		StringBuilder result = new StringBuilder(body);
		for (String script : scripts) {
			int index = result.indexOf("</head>");
			if (index != -1) {
				String scriptHead = "<script type=\"text/javascript\">" + script + "</script>";
				// Seven is the length of "</head>", so the insertion point falls just past the
				// closing tag, outside the head element. Example: in "<head></head><body>" the tag
				// starts at 6 and the insert happens at 13, before "<body>".
				index += 7;
				result.insert(index, scriptHead);
			}
		}
		return result;
	}

	private void notifyAccountLogout(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsChangeListener accountsChangeListener : accountsChangeListeners) {
			accountsChangeListener.onAccountLogout(profile);
		}
	}

	/**
	 * Works on the builder returned by injectScriptsIntoHead and modifies it in place. Styles use
	 * the same insertion point as the scripts and are applied afterwards, so every style ends up
	 * before all scripts, and the styles themselves also appear in reverse order.
	 */
	private StringBuilder injectStylesIntoHead(@NonNull StringBuilder body, @NonNull List<String> styles) {
		for (String style : styles) {
			int index = body.indexOf("</head>");
			if (index != -1) {
				String styleElement = "<style>" + style + "</style>";
				index += 7;
				body.insert(index, styleElement);
			}
		}
		return body;
	}

	/**
	 * Called from resetCurrentFolder after the folder id is reset to 0.
	 */
	private void notifyFolderNotExists() {
		for (DataManager.OnFolderNotExistsListener listener : folderNotExistsListeners) {
			listener.onFolderNotExists();
		}
	}

	/**
	 * Resolves the filter's move-target folder through getFolder and lets the access checker
	 * reject it. If that folder is not cached, getFolder starts an asynchronous reload and
	 * checkFolder receives null for this call.
	 */
	private void checkMoveFolderAccess(AccessCallBackHolder callBackHolder, FilterParameters params)
			throws FolderAccess.FolderAccessException {
		MailBoxFolder folder = getFolder(callBackHolder, params.getMoveFolderId());
		getAccessChecker().checkFolder(folder);
	}

	private void notifyAccountAdded(@NonNull MailboxProfile profile) {
		for (DataManager.AccountsListChangeListener changeListener : accountsListChangeListeners) {
			changeListener.onAccountAdded(profile);
		}
	}

	/**
	 * The checks run in the order ready, auth, folder; the first one that fails throws, so callers
	 * start no command at all.
	 */
	private void checkFolderAccess(AccessCallBackHolder callBackHolder, long folderId)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException {
		// The folder lookup happens before checkFolder, so an uncached folder already triggers a
		// folder reload even if the check then throws.
		getAccessChecker().checkDataManagerReady().checkAuth().checkFolder(getFolder(callBackHolder, folderId));
	}

	/**
	 * Listeners are told first, and analytics is told once after all of them.
	 */
	final void notifyUserDataUpdated(@NonNull MailboxProfile profile, @NonNull GetUserDataResult result) {
		for (DataManager.UserDataListener l : userDataListeners) {
			l.onUserDataLoaded(profile, result);
		}
		notifyAnalyticsUserDataRefreshed();
	}

	/**
	 * Used when no profile remains after a logout. Push transports are unregistered and the stored
	 * current account is cleared, so nothing keeps pointing at a removed account. The home-screen
	 * widget counter and the portal widget are refreshed from the now-empty state.
	 */
	final void clearAllAccountData() {
		log.d("Clearing widget counter");
		AppWidgetHelper.clearCounter(getApplication());
		log.d("Unregister push transports");
		// The cast requires the application object to be a MailApplication, since the push
		// component comes from it.
		for (PushMessagesTransport transport : ((MailApplication) getApplication()).getPushComponent().getPushMessagesTransports()) {
			transport.unregister();
		}
		log.d("Unregister observers");
		unregisterAll();
		log.d("Deleting saved profiles");
		clearCurrentAccount();
		log.d("Clearing banners downloads flag");
		// Sets the banners_download preference to true.
		setBannersDownloadFlag();
		log.d("Changing mail Info in PortalWidget");
		PortalWidget.Companion.updateMailInfo(getApplication());
	}

	/**
	 * Fire-and-forget: the sync command runs without a completion listener, so callers learn
	 * nothing about its outcome.
	 */
	final void requestMetaThreadOptionSync(@NonNull String accountName, boolean isEnabled, @NonNull List<MetaThreadEnableState> stateList) {
		executeCommand(new SyncLocalMetaThreadOptionCommand(getApplication(),
				new SyncLocalMetaThreadOptionCommand.Params(accountName, isEnabled, stateList)));
	}

	/**
	 * Tears down everything on the device that belongs to one profile: notifications, contact
	 * caches, the cached profile, the default signature, the system account, pending send work,
	 * contact shortcuts and the notification channel. It runs on the main thread in the logout
	 * flows, before the asynchronous database cleanup.
	 */
	final void clearProfileData(MailboxProfile profile) {
		log.d("Clearing notifications");
		NotificationHandler handler = NotificationHandler.from(getApplication());
		handler.clearErrorNotification(profile.getLogin());
		handler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
		log.d("Cleaning up address book cache");
		AddressBookCache.clear(profile.getLogin());
		log.d("Cleaning up last seen info cache");
		// The last-seen cache is cleared as a whole, not per login, so other signed-in accounts
		// lose their entries too.
		LastSeenCache.clear();
		log.d("Marking profile as deleting");
		// The deleting mark is written before the system account is removed. If the process stops
		// in between, the account is still listed with the mark, and LogoutRetryCommandGroup
		// repeats the cleanup on the next initialization.
		markAccountDeleting(profile);
		log.d("Removing account from cache");
		removeAccountFromCache(profile);
		log.d("Removing default subscript");
		BaseSettingsActivity.removeDefaultSignature(getApplication(), profile.getLogin());
		removeSystemAccount(profile);
		SendMailService.cancelForAccount(getApplication(), profile.getLogin());
		log.d("Removing shortcuts with contacts");
		updateShortcutsInternal();
		log.d("Removing notification channel for contact");
		NotificationChannelsCompat.from(getApplication()).deleteNewMessageUserChannel(profile.getLogin());
		log.d("Set up session in browser cookie");
		// Runs last, after the profile has left the caches and the account manager.
		updateWebViewSession();
	}

	/**
	 * A profile is cached in two places, the object cache keyed by class and login and the
	 * accounts cache keyed by login; both must be cleared or a stale profile can still be
	 * returned.
	 */
	private void removeAccountFromCache(MailboxProfile profile) {
		getObjectCache().remove(MailboxProfile.class, profile.getLogin());
		getMailCache().getAccountsCache().remove(profile.getLogin());
	}

	private void setBannersDownloadFlag() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.putBoolean("banners_download", true);
		editor.apply();
	}

	private void removeSystemAccount(MailboxProfile profile) {
		// "com.my.mail" is the account type used for every app account in this class; the two null
		// arguments mean the removal result is not observed.
		Account account = new Account(profile.getLogin(), "com.my.mail");
		Authenticator.getAccountManagerWrapper(getApplication()).removeAccount(account, null, null);
	}

	/**
	 * Wraps the listener in the checked variant, so a cancelled command still runs the auth
	 * handling of OnAuthorizedCommandCompleted but is not forwarded to the listener.
	 */
	@NonNull
	private OnAuthCommandCompletedWithListener createAuthCompletionListener(AccessCallBackHolder holder,
			OnCommandCompleted listener, MailboxContext context) {
		return new OnAuthCommandCompletedWithListener(holder, context.getProfile(), this, listener);
	}

	/**
	 * Copies the input into a LinkedList and removes folders whose share type is HIDE, so the
	 * cached list passed in is never modified. Folders with any other share type, including null,
	 * are kept.
	 */
	private List<MailBoxFolder> filterHiddenFolders(List<MailBoxFolder> folders) {
		List<MailBoxFolder> realList = new LinkedList<MailBoxFolder>(folders);
		Iterator<MailBoxFolder> iterator = realList.iterator();
		while (iterator.hasNext()) {
			MailBoxFolder folder = iterator.next();
			EnumShareType shareType = folder.getShareType();
			if (shareType == EnumShareType.HIDE) {
				iterator.remove();
			}
		}
		return realList;
	}

	/**
	 * The header's sender address fills both the participants and the sender of the banner query;
	 * categories are null when the header carries no mail category.
	 */
	private BannersAdvertisingContentInfo createBannersContentInfo(AdLocation location, HeaderInfo headerInfo) {
		return new BannersAdvertisingContentInfo(location)
				.withParticipants(headerInfo.getFrom())
				.withCategories(getMailCategories(headerInfo))
				.withSender(headerInfo.getFrom());
	}

	/**
	 * The logout command comes from the base context's command factory, so its type depends on
	 * that factory, not on the profile being logged out.
	 */
	final Command<?, ?> createLogoutCommand(MailboxProfile profile) {
		return getBaseMailboxContext().getCommandFactory().createLogoutCommand(getApplication(), profile);
	}

	/**
	 * The arbiter is located on every call, not taken from the requestArbiter field; the forced
	 * flag only adds setForced to the parameters.
	 */
	private void requestSync(Account account, String authority, Bundle bundle, boolean forced) {
		RequestSyncCommand.Params params = new RequestSyncCommand.Params(account, authority, bundle);
		if (forced) {
			params.setForced();
		}
		// The sync request is a separate command, so this method returns before the system sync is
		// actually requested.
		new RequestSyncCommand(getApplication(), params).execute(Locator.locate(getApplication(), RequestArbiter.class));
	}

	@NonNull
	private GetMailMessageCmd.Params createMailMessageParams(HeaderInfo headerInfo, SelectMailContent.ContentType[] types) {
		return new GetMailMessageCmd.Params(headerInfo.getMailMessageId(), getMailboxContext().getProfile().getLogin(), types);
	}

	/**
	 * Writes the force and expedited flags into the caller's bundle, so the caller's bundle is
	 * changed as a side effect, then requests sync on the offline authority for that login.
	 */
	private void requestOfflineSync(String login, Bundle bundle) {
		Account account = new Account(login, "com.my.mail");
		bundle.putBoolean("force", true);
		bundle.putBoolean("expedited", true);
		requestAccountSync(account, "com.my.mailbox.offline", bundle);
	}

	public static void notifyAdsParametersListener(DataManager.GetAdsParametersListener listener, Command command) {
		deliverAdsParameters(listener, command);
	}

	/**
	 * The listener reports success only when the database result is OK and holds at least one row.
	 * An OK result with a count of 0, or any failed status, becomes onError.
	 */
	private OnCommandCompleted createSendMessageListener(final DataManager.Callback<DataManager.SendMessageListener> callback) {
		return new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult())
						&& ((AsyncDbHandler.CommonResponse) command.getResult()).getCount() > 0) {
					final SendMessagePersistParamsImpl params = (SendMessagePersistParamsImpl) ((AsyncDbHandler.CommonResponse) command.getResult())
							.getItem();
					// The send service is started for the saved message's login before the
					// listener hears of the save, so sending begins whatever the listener does.
					SendMailService.start(getApplication(), params.getLogin());
					callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
						@Override
						public void call(DataManager.SendMessageListener callee) {
							callee.onMessageSaved(params);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.SendMessageListener>() {
						@Override
						public void call(DataManager.SendMessageListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
	}

	public static void notifyLoadedListCallback(DataManager.Callback callback, Command command) {
		deliverLoadedList(callback, command);
	}

	/**
	 * Builds the database shrink that runs after logout. The days-to-keep value from configuration
	 * becomes a time window in milliseconds, for example 30 days gives 2,592,000,000 ms. The
	 * transfer is set up over every entity class known to SqliteHelper.
	 */
	final LogoutShrinkCommand createShrinkCommand() {
		SqliteHelper helper = OrmContentProvider.getDataBaseHelper(getApplication(),
				"com.my.mailbox.content");
		int shrinkTime = ConfigurationRepository.from(getApplication()).getConfiguration().getLogoutShrinkConfig().getDaysToKeep();
		TimeProvider timeProvider = TimeUtils.Time.from(getApplication());
		TransferImpl transfer = new TransferImpl(SqliteHelper.getEntityClasses(),
				new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(shrinkTime)), getApplication());
		return new LogoutShrinkCommand(getApplication(), helper, transfer);
	}

	/**
	 * Fire-and-forget request for the verified phone; the account and folder state are taken from
	 * the given context, not the current one.
	 */
	final void requestVerifiedPhone(@NonNull MailboxContext mailboxContext) {
		executeCommand(new GetUserVerifiedPhone(getApplication(),
				new ServerCommandEmailParams(MailboxContextUtil.getAccount(mailboxContext, this),
						MailboxContextUtil.getFolderState(mailboxContext))));
	}

	public static void notifyUpdateFilterCallback(DefaultDataManagerImpl context, DataManager.Callback callback, Command command) {
		context.handleUpdateFilterResult(callback, command);
	}

	private void clearCurrentAccount() {
		CurrentAccountUtils.clear(getApplication());
	}

	private void notifyAnalyticsUserDataRefreshed() {
		MailAppDependencies.analytics(getApplication()).onUserDataRefreshed();
	}

	public static void notifyAttachMapListener(Map map, DataManager.LoadAttachListener listener) {
		deliverAttachMap(map, listener);
	}

	@Nullable
	private BannersContent extractBannersContent(SelectBannersContent command) {
		AsyncDbHandler.CommonResponse<BannersContent, Integer> result = (AsyncDbHandler.CommonResponse) command.getResult();
		return DatabaseCommandBase.statusOK(result) ? result.getItem() : null;
	}

	/**
	 * Stops the request arbiter, waiting up to 10 seconds unless immediately is set, in which case
	 * the wait is 0. Then, on the main thread, it calls onStateChanged and in all cases resumes
	 * the arbiter and queues onExecutorSelected on it. The order is: stop, main-thread cleanup,
	 * resume, asynchronous part, so the main-thread part runs while no other request is being
	 * processed.
	 */
	private void stopRequestArbiterThenRun(final DataManager.RequestArbiterStateListener listener, final boolean immediately) {
		final RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
		new StopRequestArbiterCommand(arbiter, immediately ? 0L : 10L, TimeUnit.SECONDS).execute(getTransportExecutorSelector())
				.observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
			@Override
			public void onDone(Boolean success) {
				try {
					// A false result only means at least one arbiter thread did not stop within
					// the wait; the flow continues anyway.
					if (!success) {
						log.w("One or more threads of RequestArbiter was frozen");
					}
					listener.onStateChanged();
				} finally {
					// In a finally block, so the arbiter resumes and the asynchronous part still
					// runs even if onStateChanged throws.
					arbiter.resume();
					new OnRequestArbiterResumedCommand(listener).execute(arbiter);
				}
			}
		});
	}

	public static void notifyTaxiAddressesListener(DataManager.TaxiAddressesListener listener, Command command) {
		deliverTaxiAddresses(listener, command);
	}

	/**
	 * Wraps the header's single category in a one-element list; null when the header has none.
	 */
	@Nullable
	private Collection<MailItemTransactionCategory> getMailCategories(HeaderInfo header) {
		MailItemTransactionCategory mailCategory = header.getMailCategory();
		return mailCategory != null ? Collections.singletonList(mailCategory) : null;
	}

	public static void notifyGooglePayListener(DataManager.GooglePayListener listener, long purchaseId, Command command) {
		handleGooglePayResult(listener, purchaseId, command);
	}

	/**
	 * Maps a failed status to a RequestError in a fixed order: retry limit exceeded, attempts
	 * exceeded, Integer data (default error), server error data (its code and message are copied),
	 * and anything else as the default error. The first two checks come first because they test
	 * the status type before its data.
	 */
	private static RequestError toRequestError(CommandStatus<?> status) {
		if (status instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
			return RequestErrorImpl.retryLimitExceeded();
		}
		if (status instanceof MailCommandStatus.ATTEMPTS_EXCEEDED) {
			return RequestErrorImpl.attemptsExceeded();
		}
		if (status.getData() instanceof Integer) {
			return RequestErrorImpl.defaultError();
		}
		if (status.getData() instanceof TornadoResponseProcessor.ErrorForFlurry) {
			TornadoResponseProcessor.ErrorForFlurry data = (TornadoResponseProcessor.ErrorForFlurry) status.getData();
			return RequestErrorImpl.serverError(data.code, data.message);
		}
		return RequestErrorImpl.defaultError();
	}

	/**
	 * Picks the first other profile and makes it current only when there is an active profile and
	 * it differs from that choice. Example: with accounts A and B, switching away from A makes B
	 * current and returns B; with only A, the result is null and, if A was active, the current
	 * profile becomes null. The returned profile may be null.
	 */
	final MailboxProfile switchToNextProfile(MailboxProfile currentProfile) {
		MailboxProfile nextProfile = findOtherProfile(currentProfile);
		MailboxProfile activeProfile = getBaseMailboxContext().getProfile();
		if (activeProfile != null && !activeProfile.equals(nextProfile)) {
			setCurrentProfile(nextProfile);
		}
		return nextProfile;
	}

	public static void notifyThreadRepresentationsListener(List list, DataManager.LoadThreadRepresentationsListener listener) {
		deliverThreadRepresentations(list, listener);
	}

	/**
	 * Checks readiness and auth, reads every cached folder, and lets the reload strategy decide
	 * whether to start a folder reload for the current profile. The reload is asynchronous, so the
	 * returned list is built from what was cached before it, with HIDE folders removed.
	 */
	private List<MailBoxFolder> getFoldersFiltered(AccessCallBackHolder callBackHolder)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		List<MailBoxFolder> folders = getMailCache().getFoldersCache().getAll();
		MailboxContext mailboxContext = getMailboxContext();
		MailboxProfile profile = mailboxContext.getProfile();
		if (profile != null) {
			boolean mailboxDisabled = isMailboxDisabled(profile.getLogin());
			// Whether the mailbox is disabled is passed to the strategy, so a disabled mailbox may
			// change the reload decision even when folders are cached.
			if (reloadFoldersStrategy.shouldReload(folders, mailboxDisabled)) {
				loadFolders(callBackHolder, mailboxContext, profile);
			}
		}
		return filterHiddenFolders(folders);
	}

	/**
	 * Sends a helper update for the thread helper and returns whether one was sent. Without force,
	 * nothing happens when the stored thread setting already equals the requested state, and false
	 * is returned. onlyLocal marks the transaction local-only. Example: stored true, requested
	 * true, force false returns false and the listener is never called.
	 */
	private boolean updateHelperState(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener,
			boolean onlyLocal, boolean force) {
		boolean savedEnabledState = ThreadPreferenceActivity.isThreadsEnabled(getApplication(), account);
		if (!force && savedEnabledState == enabled) {
			return false;
		}
		BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
		HelperUpdateTransaction updateTransaction = new HelperUpdateTransaction(HelperType.THREAD_HELPER.getIndex())
				.setState(enabled);
		if (onlyLocal) {
			updateTransaction.setLocalOnly();
		}
		HelpersRepositoryImpl.from(getApplication()).update(mailboxContext, updateTransaction, listener);
		return true;
	}

	public static void notifyMoveAttachCallback(DefaultDataManagerImpl context, DataManager.Callback callback, Command command) {
		context.handleMoveAttachResult(callback, command);
	}

	/**
	 * Runs the access checks first, so a failing check throws before any command starts. The load
	 * itself runs under the checked auth wrapper, so a cancelled load never reaches the given
	 * completion.
	 */
	private void loadMailMessageWithFolder(AccessCallBackHolder callBackHolder, long folderId, GetMailMessageCmd.Params params,
			OnCommandCompleted loadMessage, RequestInitiator initiator)
			throws AuthAccess.AuthAccessException, FolderAccess.FolderAccessException,
			DataManagerAccess.DataManagerNotReadyException {
		checkFolderAccess(callBackHolder, folderId);
		MailboxContext mailboxContext = getMailboxContext();
		OnAuthCommandCompletedWithListener listener = createAuthCompletionListener(callBackHolder, loadMessage, mailboxContext);
		executeCommandWithCallback(new GetMailMessageCmd(getApplication(), mailboxContext, params, initiator), listener);
	}

	public static void notifyCreateFilterListener(AddFilterCmd command, String error, DataManager.CreateFilterListener listener) {
		deliverCreateFilterResult(command, error, listener);
	}

	public static void notifyAttachResultCallback(DataManager.Callback callback, Command command) {
		handleAttachResult(callback, command);
	}

	public static void notifyAdsConfigurationListener(DataManager.LoadAdsConfigurationListener listener, Command command) {
		deliverAdsConfiguration(listener, command);
	}

	/**
	 * Collects the contexts of every signed-in profile whose account-manager user data names the
	 * given login as its bound parent, so those accounts are logged out together with the parent.
	 * Profiles without that key, or bound to another parent, are skipped.
	 */
	private List<MailboxContext> getBoundChildAccounts(MailboxContext mailboxContext) {
		AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(getApplication());
		List<MailboxContext> list = new ArrayList<>();
		for (MailboxProfile profile : getMailboxProfiles()) {
			String parentAccount = wrapper.getUserData(new Account(profile.getLogin(), "com.my.mail"),
					"account_key_parent_control_bounded_parent_account");
			if (parentAccount != null && parentAccount.equals(mailboxContext.getProfile().getLogin())) {
				list.add(new BaseMailboxContext(profile));
			}
		}
		return list;
	}

	public static void notifyConfirmPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
		deliverPhoneError(error, listener);
	}

	/**
	 * Copies only email, names, avatar, phone and birthday into the stored profile data; the
	 * listener may be null.
	 */
	final void saveUserProfileData(@NonNull GetUserDataResult data, @Nullable OnCommandCompleted listener) {
		UserProfileData profileData = new UserProfileData(data.getEmail(), data.getFirstName(), data.getLastName(),
				data.getAvatarUrl(), data.getPhone(), data.getBirthday());
		executeCommandWithCallback(DatabaseCommandGroup.wrap(new InsertUserProfileDataCommand(getApplication(), profileData)), listener);
	}

	public static void notifyFilterList(List strings, DataManager.CreateFilterListener listener) {
		deliverFilterList(strings, listener);
	}

	/**
	 * The command's result must be a List; it is appended to the caller's list before the call is
	 * handed to the callback, so the call already sees the new items.
	 */
	private static void addAllAndCall(List to, DataManager.Callback callback, DataManager.Call call, Command cmd) {
		to.addAll((List) cmd.getResult());
		callback.handle(call);
	}

	public static void notifyServerAdsListener(DataManager.LoadServerAdsListener listener, Command command) {
		deliverServerAds(listener, command);
	}

	private static void deliverPhoneSuccess(String id, DataManager.ConfirmNewPhoneListener listener) {
		listener.onSuccess(id);
	}

	public static void notifyConfirmPhoneSuccess(String id, DataManager.ConfirmNewPhoneListener listener) {
		deliverPhoneSuccess(id, listener);
	}

	private static void deliverPhoneError(RequestError error, DataManager.ConfirmNewPhoneListener listener) {
		listener.onPhoneConfirmError(error);
	}

	public static void notifyWebViewImageListener(Uri uri, DataManager.SaveWebViewImageListener listener) {
		deliverWebViewImageUri(uri, listener);
	}

	/**
	 * An OK status must carry a ChangePhoneConfirmCommand.Result, whose id is delivered; every
	 * other status goes through toRequestError.
	 */
	private static void handleChangePhoneConfirmResult(DataManager.Callback callback, Command cmd) {
		CommandStatus result = (CommandStatus) cmd.getResult();
		if (NetworkCommand.statusOK(result)) {
			String id = ((ChangePhoneConfirmCommand.Result) result.getData()).getId();
			callback.handle(new ChangePhoneSuccessCall(id));
		} else {
			RequestError error = toRequestError(result);
			callback.handle(new ChangePhoneErrorCall(error));
		}
	}

	public static void notifyDownloadUriCallback(DataManager.Callback callback, Command command) {
		handleDownloadUriResult(callback, command);
	}

	private static void deliverFilterList(List list, DataManager.CreateFilterListener listener) {
		listener.onFilterCreated(list);
	}

	public static void notifyOrderedFoldersListener(FoldersManager.LoadFoldersListener listener, Command command) {
		deliverOrderedFolders(listener, command);
	}

	/**
	 * Checks run in a fixed order: duplicate first, then limit exceeded, and only otherwise the
	 * general error, so a command that is both duplicate and over the limit reports the duplicate.
	 */
	private static void deliverCreateFilterResult(AddFilterCmd cmd, String error, DataManager.CreateFilterListener listener) {
		if (cmd.isDuplicate()) {
			listener.onFilterDuplicate(error);
		} else if (cmd.isLimitExceeded()) {
			listener.onFilterLimitExceeded(error);
		} else {
			listener.onError(error);
		}
	}

	public static void notifyFeeRequestListener(DataManager.FeeRequestListener listener, long purchaseId, Command command) {
		handleFeeResult(listener, purchaseId, command);
	}

	/**
	 * The error text is derived from the command by CommandResultLogEvaluator and passed along
	 * with the command, so the error call can check its duplicate and limit flags.
	 */
	private static void handleAddFilterResult(DataManager.Callback callback, Command cmd) {
		final AddFilterCmd addFilterCommand = (AddFilterCmd) cmd;
		final List<String> filters = addFilterCommand.getFilterIds();
		if (NetworkCommand.statusOK(addFilterCommand.getResult())) {
			callback.handle(new AddFilterSuccessCall(filters));
		} else {
			CommandResultLogEvaluator evaluator = new CommandResultLogEvaluator();
			final String error = evaluator.evaluate(addFilterCommand);
			callback.handle(new AddFilterErrorCall(addFilterCommand, error));
		}
	}

	public static void notifyAssetsCallback(DefaultDataManagerImpl context, DataManager.Callback callback, Command command) {
		context.deliverAssets(callback, command);
	}

	/**
	 * A null result gives the listener null parameters; a non-null result is read as a database
	 * response and its single item is cast.
	 */
	private static void deliverAdsParameters(DataManager.GetAdsParametersListener listener, Command command) {
		Object data = command.getResult();
		listener.onParametersLoaded(data != null ? (AdvertisingParameters) ((AsyncDbHandler.CommonResponse) data).getItem() : null);
	}

	public static void notifyAddFilterCallback(DataManager.Callback callback, Command command) {
		handleAddFilterResult(callback, command);
	}

	/**
	 * No result, or a result with no configuration inside, is reported as onError.
	 */
	private static void deliverAdsConfiguration(DataManager.LoadAdsConfigurationListener listener, Command command) {
		if (command.getResult() == null) {
			listener.onError();
			return;
		}
		AdsConfiguration configuration = ((SelectAdConfigurationCommand) command).getResult().getConfiguration();
		if (configuration != null) {
			listener.onAdsConfigLoaded(configuration);
		} else {
			listener.onError();
		}
	}

	public static void notifyAddAllAndCall(List to, DataManager.Callback callback, DataManager.Call call, Command cmd) {
		addAllAndCall(to, callback, call, cmd);
	}

	/**
	 * The result is taken as a raw list and captured for the Call, which runs when the callback
	 * invokes it.
	 */
	private void deliverAssets(DataManager.Callback callback, Command cmd) {
		final List assets = (List) cmd.getResult();
		callback.handle(new DataManager.Call<DataManager.LoadAssetsListener>() {
			@Override
			public void call(DataManager.LoadAssetsListener callee) {
				callee.onCompleted(assets);
			}
		});
	}

	public static void notifyChangePhoneCallback(DataManager.Callback callback, Command command) {
		handleChangePhoneConfirmResult(callback, command);
	}

	private static void deliverAttachMap(Map map, DataManager.LoadAttachListener listener) {
		listener.onAttachesLoaded(map);
	}

	/**
	 * An OK status carries a map of attachments; if its data is not a Map, the ClassCastException
	 * is turned into the generic error call. A missing attachment has its own call; every other
	 * status is a generic error.
	 */
	private static void handleAttachResult(DataManager.Callback callback, Command cmd) {
		Object result = cmd.getResult();
		if (NetworkCommand.statusOK(result)) {
			Map data;
			try {
				data = (Map) ((CommandStatus.OK) result).getData();
			} catch (ClassCastException e) {
				callback.handle(AttachErrorCall.INSTANCE);
				return;
			}
			callback.handle(new AttachMapCall(data));
		} else if (result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND) {
			callback.handle(AttachNotFoundCall.INSTANCE);
		} else {
			callback.handle(AttachErrorCall.INSTANCE);
		}
	}

	/**
	 * Success requires three things: the command is a DatabaseCommandGroup, it wraps exactly
	 * LoadOrderedFoldersForFilter, and its status is OK. Anything else, including another wrapped
	 * command class, ends in onError.
	 */
	private static void deliverOrderedFolders(FoldersManager.LoadFoldersListener listener, Command command) {
		if (command instanceof DatabaseCommandGroup
				&& ((DatabaseCommandGroup) command).getCommandClass().equals(LoadOrderedFoldersForFilter.class)
				&& DatabaseCommandBase.statusOK(command.getResult())) {
			listener.onFoldersLoaded(((AsyncDbHandler.CommonResponse) command.getResult()).getList());
		} else {
			listener.onError();
		}
	}

	/**
	 * onLoadFinished is always called first. After that, OK delivers the configuration and only
	 * the two listed failure types call onError; any other failed status gets no further call.
	 */
	private static void deliverServerAds(DataManager.LoadServerAdsListener listener, Command command) {
		listener.onLoadFinished();
		Object data = command.getResult();
		if (NetworkCommand.statusOK(data)) {
			listener.onServerAdsLoaded((AdsConfiguration) ((CommandStatus.OK) data).getData());
		} else if (data instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR
				|| data instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
			listener.onError();
		}
	}

	/**
	 * The taxi command's own typed result is delivered as-is, with no status check.
	 */
	private static void deliverTaxiAddresses(DataManager.TaxiAddressesListener listener, Command command) {
		listener.onAddressesLoaded(((ResolveTaxiPlateInfoCmd) command).getResult());
	}

	/**
	 * An OK database result delivers its list, which may be empty; any other status delivers the
	 * shared error call.
	 */
	private static void deliverLoadedList(DataManager.Callback callback, Command cmd) {
		if (DatabaseCommandBase.statusOK(cmd.getResult())) {
			List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getList();
			callback.handle(new LoadedListCall(list));
		} else {
			callback.handle(LoadedListErrorCall.INSTANCE);
		}
	}

	private static void deliverThreadRepresentations(List representations, DataManager.LoadThreadRepresentationsListener listener) {
		listener.onLoaded(representations);
	}

	/**
	 * An OK status must carry the moved File; any other status becomes onError.
	 */
	private void handleMoveAttachResult(DataManager.Callback callback, Command command) {
		CommandStatus status = (CommandStatus) command.getResult();
		if (NetworkCommand.statusOK(status)) {
			final File file = (File) status.getData();
			callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
				@Override
				public void call(DataManager.MoveAttachListener callee) {
					callee.onMoved(file);
				}
			});
		} else {
			callback.handle(new DataManager.Call<DataManager.MoveAttachListener>() {
				@Override
				public void call(DataManager.MoveAttachListener callee) {
					callee.onError();
				}
			});
		}
	}

	/**
	 * Success is a Result.Success rather than a CommandStatus. A null listener gets nothing, and a
	 * cancelled command that did not succeed is dropped silently instead of being reported as a
	 * failed payment.
	 */
	private static void handleGooglePayResult(DataManager.GooglePayListener listener, long purchaseId, Command command) {
		Object result = command.getResult();
		if (listener != null) {
			if (result instanceof ru.pelraro.mailbox.cmd.Result.Success) {
				listener.onPaymentSucceeded(purchaseId);
			} else if (!command.isCancelled()) {
				listener.onPaymentFailed(purchaseId);
			}
		}
	}

	/**
	 * Same shape as the payment handler: an OK status carries the fee and total amount for this
	 * purchase id, and a cancelled command gets no error call.
	 */
	private static void handleFeeResult(DataManager.FeeRequestListener listener, long purchaseId, Command command) {
		Object result = command.getResult();
		if (listener != null) {
			if (result instanceof CommandStatus.OK) {
				PaymentCheckCommand.Result data = (PaymentCheckCommand.Result) ((CommandStatus.OK) result).getData();
				listener.onFeeReceived(data.getFee(), data.getTotalAmount(), purchaseId);
			} else if (!command.isCancelled()) {
				listener.onFeeError(purchaseId);
			}
		}
	}

	private static void deliverWebViewImageUri(Uri uri, DataManager.SaveWebViewImageListener listener) {
		listener.onImageSaved(uri);
	}

	/**
	 * An OK status must carry the Uri; every other status delivers the shared error call.
	 */
	private static void handleDownloadUriResult(DataManager.Callback callback, Command cmd) {
		if (NetworkCommand.statusOK(cmd.getResult())) {
			Uri uri = (Uri) ((CommandStatus) cmd.getResult()).getData();
			callback.handle(new DownloadUriCall(uri));
		} else {
			callback.handle(DownloadUriErrorCall.INSTANCE);
		}
	}

	/**
	 * The filter ids are read before the status check because both the success and the failure
	 * call report them.
	 */
	private void handleUpdateFilterResult(DataManager.Callback callback, Command cmd) {
		UpdateFilterCmd command = (UpdateFilterCmd) cmd;
		final List filterIds = command.getFilterIds();
		if (NetworkCommand.statusOK(cmd.getResult())) {
			final String filterName = command.getFilterName();
			callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
				@Override
				public void call(DataManager.UpdateFilterListener callee) {
					callee.onFilterUpdated(filterIds, filterName);
				}
			});
		} else {
			final String error = new CommandResultLogEvaluator().evaluate(cmd);
			callback.handle(new DataManager.Call<DataManager.UpdateFilterListener>() {
				@Override
				public void call(DataManager.UpdateFilterListener callee) {
					callee.onFilterUpdateFailed(filterIds, error);
				}
			});
		}
	}

	/**
	 * True when the given profile is among the logged-out contexts, and also when the profile is
	 * null and the list has at least one entry. An empty list always gives false. Example: current
	 * A with [A] gives true; current A with [B] gives false, so A stays current.
	 */
	static boolean isLoggedOut(MailboxProfile profile, List<MailboxContext> accounts) {
		for (MailboxContext context : accounts) {
			if (profile == null || profile.equals(context.getProfile())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Logs out a list of accounts in two phases arranged by stopRequestArbiterThenRun: a
	 * main-thread phase that drops each account and switches the current profile, then a
	 * background phase that deletes stored data and shrinks the database. The listener is called
	 * once at the very end, or at once for an empty list.
	 */
	private void logoutAccounts(final List<MailboxContext> accounts, final DataManager.OnCompleteListener listener) {
		if (accounts.isEmpty()) {
			listener.onCompleted();
			return;
		}
		// Image loading is stopped before the arbiter, so image requests do not run against
		// accounts that are being removed.
		stopImageLoader();
		stopRequestArbiterThenRun(new DataManager.RequestArbiterStateListener() {

			@Override
			@UiThread
			public void onStateChanged() {
				// The current profile is read before any account is dropped, so isLoggedOut
				// compares against the profile that was active when logout began.
				MailboxProfile currentProfile = getMailboxContext().getProfile();
				for (MailboxContext context : accounts) {
					// Per account: the stored credential is cleared, the context is dropped,
					// device-side data is cleared, and the stored mailbox quotas are deleted.
					clearSmartLockCredential(context);
					dropAccountContext(context);
					clearProfileData(context.getProfile());
					log.d("remove boxQuotas keys from shared pref");
					new SharedPrefMailQuotasStorage(getApplication(), context.getProfile().getLogin()).clear();
				}
				log.d("Switching to next account");
				// A current profile that is not logged out here stays current.
				MailboxProfile nextProfile = isLoggedOut(currentProfile, accounts) ? switchToNextProfile(currentProfile) : currentProfile;
				log.d("Switched to account " + nextProfile);
				// A null next profile means no account remains, so the global state is cleared as
				// well.
				if (nextProfile == null) {
					clearAllAccountData();
				}
				// Removal is announced only after the current profile has been switched, so
				// listeners already see the new current profile.
				for (MailboxContext context : accounts) {
					notifyAccountRemoved(context.getProfile());
				}
			}

			@Override
			public void onExecutorSelected(ExecutorSelector executorSelector) {
				log.d("Starting async part of logout");
				// The group is built in onExecutorSelected, after the main-thread phase, so the
				// current-profile check below sees the result of the switch.
				Command<Void, Object> logoutCommands = new CommandGroup() {
					{
						Application application = DefaultDataManagerImpl.this.getApplication();
						for (MailboxContext context : accounts) {
							MailboxProfile profile = context.getProfile();
							addCommand(new DeleteProfileCommand(application, profile));
							addCommand(new ClearUserProfileDataCommand(application, profile.getLogin()));
							addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getObjectCache(),
									profile.getLogin()));
							// Pending sync actions for the login are deleted, so they are not sent
							// later for an account that is gone.
							addCommand(new DeleteAllPendingSyncActionDbCmd(application, profile.getLogin()));
							ImageLoader imageLoader = Locator.from(application).locate(ImageLoaderRepository.class)
									.getImageLoader(profile.getLogin());
							if (imageLoader != null) {
								addCommand(imageLoader.createClearCacheCommand(application));
							}
							addCommand(DefaultDataManagerImpl.this.createLogoutCommand(profile));
						}
						// Logs and downloads are deleted only when no current profile is left,
						// that is when the last account was logged out.
						if (DefaultDataManagerImpl.this.getMailboxContext().getProfile() == null) {
							DirectoryRepository directoryRepository = DirectoryRepository.from(DefaultDataManagerImpl.this.getApplication());
							File logFile = directoryRepository.getLogDir();
							addCommand(new CleanLogCommand(logFile));
							addCommand(new DeleteFilesCommand(Collections.singletonList(directoryRepository.getDownloadsDir())));
						}
					}
				};
				try {
					ObservableFuture execution = null;
					try {
						// getOrThrow blocks this background thread until the cleanup group
						// finishes. Its observer runs on the main thread and refreshes the
						// widget's unread count only while accounts remain.
						logoutCommands.execute(executorSelector).observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
							@Override
							public void onComplete() {
								log.d("Async part of login is complete");
								if (getMailboxProfiles().size() != 0) {
									log.d("Request arbitor not stopped: still have accounts");
									log.d("Recalculation widget counters after logout");
									AppWidgetHelper.updateUnreadCount(getApplication(), getUnreadCountTotal());
								}
							}
						}).getOrThrow();
						// The shrink starts only after the cleanup has finished and gets at most
						// one minute; on timeout it is cancelled. Any other exception is logged
						// and logout still completes.
						execution = createShrinkCommand().execute(executorSelector);
						execution.getOrThrow(1L, TimeUnit.MINUTES);
					} catch (TimeoutException e) {
						log.e("Shrink after logout timeout", e);
						if (execution != null) {
							execution.cancel();
						}
					} catch (Exception e) {
						log.e("Shrink after logout exception", e);
					}
				} finally {
					// The listener is called in finally, so it hears of completion even when
					// cleanup or shrink fail.
					listener.onCompleted();
				}
			}
		}, false);
	}

	/**
	 * Logs out one account together with every account bound to it as a child. Send-progress
	 * observers first receive a LOGOUT update for this login, and the flow is then passed to
	 * LogoutArbiterStateListener under the arbiter stop-resume sequence.
	 */
	private void logoutAccount(final MailboxContext mailboxContext, final Command logoutCommand,
			final DataManager.LogoutLastAccountListener listener,
			final DataManager.LogoutAccountAsyncListener stateListener) {
		log.d("Logout begin");
		Locator.from(getApplication()).locate(SendMessageProgressReceiver.class)
				.updateProgress(SendMessageProgressDetachableStatus.builder().setLogin(mailboxContext.getProfile().getLogin())
						.setNotificationType(NotificationType.LOGOUT).build());
		stopImageLoader();
		List<MailboxContext> accounts = getBoundChildAccounts(mailboxContext);
		// The parent account is added after its bound children, so it comes last in the list.
		accounts.add(mailboxContext);
		stopRequestArbiterThenRun(new LogoutArbiterStateListener(this, mailboxContext, accounts, listener, stateListener, logoutCommand), false);
	}

	/**
	 * Replaces the stored Google credential for this login with one that has no password and turns
	 * off automatic sign-in. The client and credential are attached to the callback before
	 * connect, because onConnected reads both.
	 */
	final void clearSmartLockCredential(MailboxContext mailboxContext) {
		String login = mailboxContext.getProfile().getLogin();
		Credential credential = new Credential.Builder(login).setPassword(null).build();
		SmartLockLogoutConnectionCallback callback = new SmartLockLogoutConnectionCallback();
		GoogleApiClient client = new GoogleApiClient.Builder(getApplication()).addConnectionCallbacks(callback)
				.addOnConnectionFailedListener(callback).addApi(Auth.CREDENTIALS_API).build();
		callback.client = client;
		callback.credential = credential;
		client.connect();
	}

	private void markAccountDeleting(MailboxProfile currentProfile) {
		Authenticator.markDeleting(Authenticator.getAccountManagerWrapper(getApplication()), new Account(currentProfile.getLogin(), "com.my.mail"));
	}

	/**
	 * Readiness and auth are checked synchronously before the folder login command runs. The
	 * completion checks cancellation first, then maps NO_AUTH, folder access denied and OK to
	 * their listener methods; every other status becomes onError.
	 */
	@Override
	public void loginToFolder(AccessCallBackHolder callBackHolder, final MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
			final FoldersManager.FolderLoginListener listener) throws DataManagerAccess.DataManagerNotReadyException,
			AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		OnCommandCompleted completion = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (!command.isCancelled()) {
					if (command.getResult() instanceof NetworkCommandStatus.NO_AUTH) {
						MailboxProfile account = mailboxContext.getProfile();
						listener.onNoAuth(account);
					} else if (command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
						listener.onAccessDenied();
					} else if (NetworkCommand.statusOK(command.getResult())) {
						listener.onSuccess();
					} else {
						listener.onError();
					}
				} else {
					listener.onCancelled();
				}
			}
		};
		executeCommandWithCallback(new FolderLoginCmd(getApplication(), mailboxContext, folderLogin), completion);
	}

	@Override
	public FoldersRepository getFoldersRepository() {
		return foldersRepository;
	}

	/**
	 * The callback fires on completion whatever the result, so it signals "finished", not
	 * "succeeded".
	 */
	@Override
	public void markBannerInvisible(AdvertisingBanner banner, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		executeCommandWithCallback(new MarkBannersInvisibleCmd(getApplication(), banner), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		});
	}

	/**
	 * On success the response object is read as a FilterAccessor and delivered; any failed status
	 * becomes onError.
	 */
	@Override
	public void loadPushFilters(final DataManager.Callback<DataManager.LoadFiltersListener> callback) {
		executeCommandWithCallback(new LoadFiltersDbCommand(getApplication()), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult())) {
					final FilterAccessor accessor = (FilterAccessor) ((AsyncDbHandler.CommonResponse) command.getResult()).getObject();
					callback.handle(new DataManager.Call<DataManager.LoadFiltersListener>() {
						@Override
						public void call(DataManager.LoadFiltersListener callee) {
							callee.onSuccess(accessor);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.LoadFiltersListener>() {
						@Override
						public void call(DataManager.LoadFiltersListener callee) {
							callee.onError();
						}
					});
				}
			}
		});
	}

	/**
	 * Queues a sync action through the action type's factory; nothing here waits for it or reports
	 * back.
	 */
	@Override
	public void changeMailMetaThread(long newMetaThreadId, String mailId, boolean withFilter) {
		executeCommand(SyncActionType.CHANGE_MAIL_META_THREAD.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(), new ChangeMetaThreadParams(newMetaThreadId, mailId, withFilter)));
	}

	/**
	 * Forced and not local-only, so an update is sent even when the stored thread setting already
	 * matches.
	 */
	@Override
	public void setHelperEnabled(String account, boolean enabled, HelpersRepository.UpdateOperationListener listener) {
		updateHelperState(account, enabled, listener, false, true);
	}

	/**
	 * Requests confirmation tokens for a new phone number. The token command runs inside an
	 * authorized command group for the account, and RequestCommandListener turns the result into
	 * onTokensReceived or onActionError.
	 */
	@Override
	public void sendChangePhoneTokens(AccessCallBackHolder callBackHolder, String account, String regTokenId, String newPhoneNumber,
			final DataManager.Callback<DataManager.AccountActionListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(account);
		RequestCommandListener listener = new RequestCommandListener(callback);
		TokensSendCommand command = new TokensSendCommand(getApplication(),
				new TokensSendCommand.Params(mailboxContext, this, regTokenId, TokensSendCommand.Target.CHANGE_PHONE,
						newPhoneNumber));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * Listeners are kept in a set; notifyFoldersUpdated calls each of them.
	 */
	public void registerFoldersUpdatedListener(@NonNull FoldersManager.FoldersUpdatedListener listener) {
		foldersUpdatedListeners.add(listener);
	}

	@Override
	public void markWasLogin() {
		PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("was_login", true).apply();
	}

	@Override
	public void clearCacheFile(File file) {
		executeCommand(new DeleteFilesCommand(Collections.singletonList(file)));
	}

	/**
	 * Same pattern as the token requests: the phone change runs inside an authorized group, and
	 * the reply is mapped by RequestCommandListener.
	 */
	@Override
	public void changePhone(AccessCallBackHolder callBackHolder, String account, String regTokenCheck, String newPhone,
			final DataManager.Callback<DataManager.AccountActionListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(account);
		RequestCommandListener listener = new RequestCommandListener(callback);
		ChangePhoneCommand command = new ChangePhoneCommand(getApplication(),
				new ChangePhoneCommand.Params(mailboxContext, this, regTokenCheck, newPhone));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * The command runs straight on requestArbiter rather than through executeCommandWithCallback,
	 * and the caller gets the future together with the command.
	 */
	@Override
	public CommandFutureResult<MailCategoryFeedbackCommand.Result> sendMailCategoryFeedback(MailCategoryFeedbackCommand.Params params)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		Command command = new MailCategoryFeedbackCommand(getApplication(), params, null);
		ObservableFuture future = command.execute(requestArbiter);
		return new CommandFutureResult<>(future, command);
	}

	/**
	 * The thumbnail result is cast to an ArrayList and delivered whatever the command's outcome;
	 * there is no error path.
	 */
	@Override
	public void loadThumbnails(int count, ThumbnailSource source, final DataManager.Callback<DataManager.LoadThumbnailsListener> callback) {
		executeCommandWithCallback(new LoadThumbnailsCommand(count, source), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final ArrayList result = (ArrayList) command.getResult();
				callback.handle(new DataManager.Call<DataManager.LoadThumbnailsListener>() {
					@Override
					public void call(DataManager.LoadThumbnailsListener callee) {
						callee.onThumbnailsLoaded(result);
					}
				});
			}
		});
	}

	/**
	 * The access check for the move-target folder throws before any command starts; only after it
	 * passes is the update run under the checked auth wrapper.
	 */
	@Override
	public void updateFilter(String accountName, AccessCallBackHolder callBackHolder, FilterParameters params,
			String filterId, final DataManager.Callback<DataManager.UpdateFilterListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		UpdateFilterCallback listener = new UpdateFilterCallback(this, callback);
		checkMoveFolderAccess(callBackHolder, params);
		executeCommandWithCallback(new UpdateFilterCmd(getApplication(), mailboxContext, params, filterId),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * Builds the local-changes sync for the current context and submits it wrapped in a
	 * dependent-status command, returning its future result.
	 */
	@Override
	public CommandFutureResult<?> syncLocalChanges() {
		SyncLocalChangesCommand command = SyncCommandBuilder.from(getApplication()).createSyncLocalChangesCommand(getMailboxContext());
		return submitCommand(new SimpleDependentStatusCmd<>(getApplication(), getMailboxContext(), command));
	}

	@Override
	public void refreshMoneyAttaches(String messageId, String from) {
		executeCommand(new RefreshMoneyAttachesCmd(getApplication(), getMailboxContext(), messageId, from));
	}

	/**
	 * The write permission is checked together with readiness and auth before the download starts;
	 * the returned handle can cancel the download.
	 */
	@Override
	public Cancelable downloadAttaches(Collection<AttachInformation> attaches, String from, String msgId, Uri destination,
			ProgressListener<AttachesDownloadCmd.ProgressHolder> progressHandler,
			final DataManager.Callback<DataManager.LoadAttachListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
			PermissionAccess.PermissionException {
		getAccessChecker().checkDataManagerReady().checkAuth().checkPermissions(Permission.WRITE_EXTERNAL_STORAGE);
		LoadAttachCallback listener = new LoadAttachCallback(callback);
		return executeCommandWithCallback(new AttachesDownloadCmd(getApplication(), getMailboxContext(), attaches, from, msgId,
				destination, progressHandler), listener);
	}

	/**
	 * The params are read from the select command's result object; null means no row for that id
	 * and is reported as onError.
	 */
	@Override
	public void getSendMessagePersistParams(long id, final DataManager.Callback<DataManager.GetSendMessagePersistParamListener> callback) {
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final SendMessagePersistParamsImpl params = (SendMessagePersistParamsImpl) ((SelectSendMessagePersistParamsById) command)
						.getResult().getObject();
				if (params != null) {
					callback.handle(new DataManager.Call<DataManager.GetSendMessagePersistParamListener>() {
						@Override
						public void call(DataManager.GetSendMessagePersistParamListener callee) {
							callee.onParamsLoaded(params);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.GetSendMessagePersistParamListener>() {
						@Override
						public void call(DataManager.GetSendMessagePersistParamListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
		executeCommandWithCallback(new SelectSendMessagePersistParamsById(getApplication(), id), completed);
	}

	/**
	 * The confirmation id and code travel in DeleteAccountConfirmCommand.Params, and the reply is
	 * mapped by ConfirmNewPhoneCallback inside the authorized group.
	 */
	@Override
	public void confirmNewPhone(AccessCallBackHolder callBackHolder, String accountName, String id, String code,
			final DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		ConfirmNewPhoneCallback listener = new ConfirmNewPhoneCallback(callback);
		ChangePhoneConfirmCommand command = new ChangePhoneConfirmCommand(getApplication(),
				new DeleteAccountConfirmCommand.Params(mailboxContext, this, id, code));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * Only a successful load reaches the callback; a failed database status produces no call at
	 * all.
	 */
	@Override
	public void loadAliases(final DataManager.Callback<DataManager.LoadAliasesListener> callback) {
		executeCommandWithCallback(new LoadAliasesFromDbCmd(getApplication()), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command cmd) {
				final Object result = cmd.getResult();
				if (DatabaseCommandBase.statusOK(result)) {
					DataManager.Call onLoadAliasesListenerCall = new DataManager.Call<DataManager.LoadAliasesListener>() {
						@Override
						public void call(DataManager.LoadAliasesListener callee) {
							callee.onCompleted(((AsyncDbHandler.CommonResponse) result).getList());
						}
					};
					callback.handle(onLoadAliasesListenerCall);
				}
			}
		});
	}

	/**
	 * The database result of the outdated-message query is mapped to a plain list through
	 * DbResultMapper.
	 */
	@Override
	public ObservableFuture<List<SendMessagePersistParamsImpl>> getPendingSendMessages() {
		return executeCommand(new SelectOutdatedSendingMessagesForNotification(getApplication())).map(new DbResultMapper<>());
	}

	/**
	 * Both conditions must hold: the profile is valid in the account manager, and the
	 * profile-authorized feature is on for its login.
	 */
	@Override
	public boolean isProfileAuthorized(MailboxProfile profile) {
		return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication()))
				&& hasFeatureForLogin(profile.getLogin(), MailFeature.PROFILE_AUTHORIZED, new Void[0]);
	}

	/**
	 * The image is loaded with the given account's parameters and saved under fileName in the
	 * target directory.
	 */
	@Override
	public void saveWebViewImage(String fileUrl, String accountName, Uri directory, String fileName,
			final DataManager.Callback<DataManager.SaveWebViewImageListener> callback) {
		LoadImageCommand.Params loadParams = new LoadImageCommand.Params.Builder(fileUrl).setAccount(accountName).build(getApplication());
		SaveWebViewImageCmd.Params saveParams = new SaveWebViewImageCmd.Params(loadParams, directory, fileName);
		executeCommandWithCallback(new SaveWebViewImageCmd(getApplication(), saveParams), new SaveWebViewImageCallback(callback));
	}

	@Override
	public AccountManagerPinStorage getPinStorage() {
		return pinStorage;
	}

	/**
	 * The save runs inside a dependent-status group for the current account. An OK status reports
	 * the cloud path and the number of saved attachments, a full cloud has its own call, and every
	 * other status is an error.
	 */
	@Override
	public void saveAttachesToCloud(AccessCallBackHolder callBackHolder,
			final DataManager.Callback<DataManager.SaveAttachToCloudListener> callback, Collection<Attach> attaches,
			String targetFolder) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		MailboxContext mailboxContext = getMailboxContext();
		CommandGroup command = new DependentStatusCmd(getApplication(), SaveAttachmentsToCloudCommand.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		SaveAttachmentsToCloudCommand.Params saveAttaches = new SaveAttachmentsToCloudCommand.Params(mailboxContext, this, attaches,
				targetFolder);
		command.addCommand(new SaveAttachmentsToCloudCommand(getApplication(), saveAttaches));
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object result = command.getResult();
				if (NetworkCommand.statusOK(result)) {
					final SaveAttachmentsToCloudCommand.Result saveAttachResult = (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK) result)
							.getData();
					callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
						@Override
						public void call(DataManager.SaveAttachToCloudListener listener) {
							listener.onAttachSaved(saveAttachResult.getCloudPath(), saveAttachResult.getSavedCount());
						}
					});
				} else if (result instanceof MailCommandStatus.ERROR_CLOUD_IS_FULL) {
					callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
						@Override
						public void call(DataManager.SaveAttachToCloudListener listener) {
							listener.onCloudIsFull();
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.SaveAttachToCloudListener>() {
						@Override
						public void call(DataManager.SaveAttachToCloudListener listener) {
							listener.onError();
						}
					});
				}
			}
		});
	}

	@Override
	public UndoController getUndoController() {
		return undoController;
	}

	/**
	 * An OK status carries a temporary id for the confirmed check; any other status goes through
	 * toRequestError into onPhoneCheckError.
	 */
	@Override
	public void confirmCheckPhone(AccessCallBackHolder callBackHolder, String accountName, String id, String code,
			final DataManager.Callback<DataManager.CheckPhoneConfirmListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				CommandStatus status = (CommandStatus) command.getResult();
				if (status instanceof CommandStatus.OK) {
					final String tempId = ((CheckPhoneConfirmCommand.Result) status.getData()).getId();
					callback.handle(new DataManager.Call<DataManager.CheckPhoneConfirmListener>() {
						@Override
						public void call(DataManager.CheckPhoneConfirmListener callee) {
							callee.onSuccess(tempId);
						}
					});
				} else {
					final RequestError error = DefaultDataManagerImpl.toRequestError(status);
					callback.handle(new DataManager.Call<DataManager.CheckPhoneConfirmListener>() {
						@Override
						public void call(DataManager.CheckPhoneConfirmListener callee) {
							callee.onPhoneCheckError(error);
						}
					});
				}
			}
		};
		CheckPhoneConfirmCommand command = new CheckPhoneConfirmCommand(getApplication(),
				new DeleteAccountConfirmCommand.Params(mailboxContext, this, id, code));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, completed));
	}

	/**
	 * Delegates to the payment repository for the current context; the listener receives the
	 * outcome from there.
	 */
	@Override
	public void refreshPaymentsMeta(@NonNull String messageId, long folderId, @Nullable String threadId,
			@NonNull final DataManager.OnCompleteStatusListener callback) {
		paymentRepository.refresh(getMailboxContext(), messageId, folderId, threadId, callback);
	}

	/**
	 * A new network service is created for each call; the callback fires on completion whatever
	 * the result.
	 */
	@Override
	public void syncAdvertising(final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		NetworkService service = Locator.from(getApplication()).locate(NetworkServiceFactory.class).create();
		RequestDurationAnalytics analytics = Locator.from(getApplication()).locate(RequestDurationAnalytics.class);
		executeCommandWithCallback(new SyncAdvertisingCmd(getApplication(), service, analytics), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		});
	}

	@Override
	public boolean hasCloudInfo(MailboxContext mailboxContext) {
		return cloudInfoProvider.hasCloudInfo(mailboxContext);
	}

	/**
	 * Boolean.parseBoolean yields false for a missing value, so an account without that user data
	 * counts as not selected.
	 */
	@Override
	public boolean wasSelectedReceiveNewsletters(String login) {
		Account account = new Account(login, "com.my.mail");
		return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "was_selected_receive_newsletters"));
	}

	/**
	 * Drops every given profile without waiting for running requests (immediately is true). On the
	 * main thread each profile's device data is cleared, the global state is cleared and the
	 * current profile is set to null. The queued database cleanup and the shrink then run in the
	 * background; no listener is told of completion.
	 */
	public void startAsyncLogin(final List<MailboxProfile> profiles) {
		log.d("Starting async part of login");
		stopImageLoader();
		stopRequestArbiterThenRun(new DataManager.RequestArbiterStateListener() {
			// Filled on the main thread in onStateChanged and run later in onExecutorSelected;
			// this works because stopRequestArbiterThenRun always calls the two in that order.
			private final CommandGroup commands = new CommandGroup();

			@Override
			@UiThread
			public void onStateChanged() {
				for (MailboxProfile profile : profiles) {
					clearProfileData(profile);
					Application application = getApplication();
					commands.addCommand(new ClearUserProfileDataCommand(application, profile.getLogin()));
					commands.addCommand(new DeleteProfileCommand(application, profile));
					commands.addCommand(createLogoutCommand(profile));
					commands.addCommand(new RemoveAccountDataFromCacheCommand(getObjectCache(), profile.getLogin()));
					ImageLoader imageLoader = Locator.from(application).locate(ImageLoaderRepository.class)
							.getImageLoader(profile.getLogin());
					if (imageLoader != null) {
						commands.addCommand(imageLoader.createClearCacheCommand(application));
					}
				}
				// Runs after all profiles are handled, so the global state is cleared once, and
				// the current profile is then set to null.
				clearAllAccountData();
				setCurrentProfile(null);
			}

			@Override
			public void onExecutorSelected(ExecutorSelector executorSelector) {
				ObservableFuture execution = null;
				try {
					// Observing on the immediate scheduler keeps the completion log on the thread
					// that finishes the group.
					commands.execute(executorSelector).observe(Schedulers.immediate(), new CompleteObserver<Object>() {
						@Override
						public void onComplete() {
							log.d("Async part of login is complete");
						}
					}).getOrThrow();
					execution = createShrinkCommand().execute(executorSelector);
					execution.getOrThrow(1L, TimeUnit.MINUTES);
				} catch (TimeoutException e) {
					log.e("Shrink after logout timeout", e);
					if (execution != null) {
						execution.cancel();
					}
				} catch (Exception e) {
					log.e("Shrink after logout exception", e);
				}
			}
		}, true);
	}

	/**
	 * Not forced; requestAccountSyncForced passes true instead.
	 */
	@Override
	public void requestAccountSync(Account account, String authority, Bundle extras) {
		requestSync(account, authority, extras, false);
	}

	/**
	 * Uses the unchecked auth wrapper, so the completion also receives cancelled commands.
	 */
	@Override
	public Cancelable shareApp(final AccessCallBackHolder holder, Command command,
			final DataManager.Callback<DataManager.ShareAppListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		ShareAppCompletion completion = new ShareAppCompletion(this, callback);
		return executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(getMailboxContext()),
				MailboxContextUtil.getFolderState(getMailboxContext()), command),
				new OnAuthCommandCompletedWithListenerUnchecked(holder, getMailboxContext().getProfile(), this, completion));
	}

	/**
	 * Maps the message result: OK delivers the content, NO_MSG means the message no longer exists,
	 * and anything else is an error. The folder access check inside loadMailMessageWithFolder
	 * throws before any command starts.
	 */
	@Override
	public void loadMailMessage(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo,
			final DataManager.Callback<DataManager.GetMailMessageListener> callback, RequestInitiator initiator,
			SelectMailContent.ContentType... types) throws AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		OnCommandCompleted toMessageLoader = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (((GetMailMessageCmd) command).statusOK()) {
					final MailMessageContent answer = (MailMessageContent) ((CommandStatus.OK) command.getResult()).getData();
					callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
						@Override
						public void call(DataManager.GetMailMessageListener callee) {
							callee.onContentLoaded(answer);
						}
					});
				} else if (command.getResult() instanceof MailCommandStatus.NO_MSG) {
					callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
						@Override
						public void call(DataManager.GetMailMessageListener callee) {
							callee.onMessageNotFound();
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.GetMailMessageListener>() {
						@Override
						public void call(DataManager.GetMailMessageListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
		GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, types);
		loadMailMessageWithFolder(callBackHolder, headerInfo.getFolderId(), params, toMessageLoader, initiator);
	}

	/**
	 * The current login and this manager travel in AccountInfo; GooglePayCallback reports the
	 * result for the given transaction id.
	 */
	@Override
	public Cancelable startGooglePayment(@NonNull String token, @NonNull String merchant, @NonNull String receiver,
			@NonNull String amount, @NonNull String messageId, @NonNull String from, @NonNull String subject,
			@NonNull String dateInSeconds, long transactionId, @Nullable DataManager.GooglePayListener listener) {
		GooglePayCmd.Params params = new GooglePayCmd.Params(token, merchant, receiver, amount, messageId, from,
				subject, dateInSeconds, new AccountInfo(getCurrentLogin(), this));
		return executeCommandWithCallback(new GooglePayCmd(getApplication(), params), new GooglePayCallback(listener, transactionId));
	}

	/**
	 * After the usual auth handling, a load that was not cancelled posts a content change for that
	 * account's filter URI, so observers of the filter list reload.
	 */
	@Override
	public void loadFiltersFromServer(final AccessCallBackHolder callBackHolder, String accountName,
			final DataManager.Callback<DataManager.OnCompleteListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		final MailboxContext mailboxContext = createMailboxContext(accountName);
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		};
		executeCommandWithCallback(new FiltersLoader(getApplication(), mailboxContext),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, completed) {
			@Override
			public void onCommandCompleted(Command mCommand) {
				super.onCommandCompleted(mCommand);
				if (!mCommand.isCancelled()) {
					DefaultDataManagerImpl.this.notifyResourceChanged(Filter.getContentUri(mailboxContext.getProfile().getLogin()));
				}
			}
		});
	}

	/**
	 * The callback receives the shared success or error call according to the move command's
	 * status.
	 */
	@Override
	public void saveAttachFromUri(Uri saveUri, File file, AttachInformation attachInformation,
			final DataManager.Callback<DataManager.OnCompleteStatusListener> listenerCallback) {
		MoveAttachmentToUriCommand.Params moveAttachmentParams = new MoveAttachmentToUriCommand.Params(saveUri, file);
		executeCommandWithCallback(new MoveAttachmentToUriCommand(getApplication().getContentResolver(), moveAttachmentParams),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command cmd) {
				if (NetworkCommand.statusOK((CommandStatus) cmd.getResult())) {
					listenerCallback.handle(OnCompleteSuccessCall.INSTANCE);
				} else {
					listenerCallback.handle(OnCompleteErrorCall.INSTANCE);
				}
			}
		});
	}

	/**
	 * Chooses the sync type from the current profile's thread setting, records the current folder
	 * id, and adds both to the caller's bundle before the forced, expedited offline sync.
	 */
	public void requestSyncOfflineData(final String login, Bundle bundle) {
		log.d("requestSyncOfflineData login=" + login);
		String syncType = ThreadPreferenceActivity.isCommonMailSyncType(getMailboxContext().getProfile())
				? "sync_type_common_mail" : "sync_type_imap";
		long currentFolderId = getFolderId();
		bundle.putString("sync_type_extra", syncType);
		bundle.putLong("sync_folder_extra", currentFolderId);
		requestOfflineSync(login, bundle);
	}

	@Override
	public MetaThreadManager getMetaThreadManager() {
		return metaThreadManager;
	}

	/**
	 * Same status mapping as saveAttachFromUri, with the target chosen by the downloads command
	 * from the attachment information.
	 */
	@Override
	@RequiresApi
	public void saveAttachToDownloads(File attachFile, AttachInformation attachInformation,
			final DataManager.Callback<DataManager.OnCompleteStatusListener> listenerCallback) {
		SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(attachInformation, attachFile);
		executeCommandWithCallback(new SaveAttachmentToDownloads(getApplication().getContentResolver(), params), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command cmd) {
				if (NetworkCommand.statusOK((CommandStatus) cmd.getResult())) {
					listenerCallback.handle(OnCompleteSuccessCall.INSTANCE);
				} else {
					listenerCallback.handle(OnCompleteErrorCall.INSTANCE);
				}
			}
		});
	}

	/**
	 * Checks readiness and auth, then submits the load command created by the current context's
	 * factory.
	 */
	@Override
	public CommandFutureResult getLoadingCommand()
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		MailboxContext context = getMailboxContext();
		return submitCommand(context.getCommandFactory().createLoadCommand(getApplication(), context));
	}

	/**
	 * Submits the insert and returns its future; shouldUpdateMeta is passed through unchanged.
	 */
	@Override
	public CommandFutureResult<?> insertMails(List<MailMessage> mailMessages, boolean shouldUpdateMeta) {
		return submitCommand(new InsertMailsDbCommand(getApplication(), new InsertMailsDbCommand.Params(mailMessages, shouldUpdateMeta)));
	}

	@Override
	@androidx.annotation.Nullable
	public Date getPrivacyPolicyAcceptanceDate() {
		return CommonDataManager.getPrivacyPolicyAcceptanceDate(getApplication());
	}

	@Override
	public void getAdsParameters(final DataManager.GetAdsParametersListener getAdsParametersListener) {
		executeCommandWithCallback(new GetAdsParametersCommand(getApplication()), new AdsParametersCallback(getAdsParametersListener));
	}

	/**
	 * Deletes the filters and then reloads the filter list in one dependent-status group, so a
	 * successful delete leaves the local filters in step with the server. A failed status delivers
	 * the evaluated error text.
	 */
	@Override
	public void deleteFilters(final AccessCallBackHolder holder,
			final DataManager.Callback<DataManager.DeleteFilterListener> callback, String accountName, String... filterIds)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (NetworkCommand.statusOK(command.getResult())) {
					callback.handle(new DataManager.Call<DataManager.DeleteFilterListener>() {
						@Override
						public void call(DataManager.DeleteFilterListener callee) {
							callee.onSuccess();
						}
					});
				} else {
					CommandResultLogEvaluator evaluator = new CommandResultLogEvaluator();
					final String error = evaluator.evaluate(command);
					callback.handle(new DataManager.Call<DataManager.DeleteFilterListener>() {
						@Override
						public void call(DataManager.DeleteFilterListener callee) {
							callee.onError(error);
						}
					});
				}
			}
		};
		CommandGroup group = new DependentStatusCmd(getApplication(), DeleteFilter.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		group.addCommand(new DeleteFilter(getApplication(), new DeleteFilter.Params(mailboxContext, this, filterIds)));
		group.addCommand(new FiltersLoader(getApplication(), mailboxContext));
		executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(holder, mailboxContext.getProfile(), this, completed));
	}

	/**
	 * Logs out a given profile without a prepared logout command and without a state listener.
	 */
	@Override
	public void logoutProfile(@NotNull MailboxProfile profile, DataManager.LogoutLastAccountListener listener) {
		logoutAccount(new BaseMailboxContext(profile), null, listener, null);
	}

	@Override
	public void saveRecentSearch(RecentMailboxSearch mailboxSearch) {
		executeCommand(new SaveRecentSearchCmd(getApplication(), mailboxSearch));
	}

	@Override
	public void addFolderNotExistsListener(DataManager.OnFolderNotExistsListener listener) {
		folderNotExistsListeners.add(listener);
	}

	/**
	 * Does nothing when there is no current profile. Otherwise listeners hear of the logout before
	 * it begins.
	 */
	@Override
	public void logoutCurrentAccount(DataManager.LogoutLastAccountListener listener, DataManager.LogoutAccountAsyncListener stateListener) {
		if (getBaseMailboxContext().getProfile() != null) {
			notifyAccountLogout(getBaseMailboxContext().getProfile());
			logoutAccount(getMailboxContext(), createLogoutCommand(getBaseMailboxContext().getProfile()), listener, stateListener);
		}
	}

	/**
	 * Returns the cached thread or null. On a cache miss it starts a database load and announces
	 * the thread id when the load brings back an item, so the caller has to wait for that
	 * announcement rather than the return value.
	 */
	@Override
	public MailThread getThread(AccessCallBackHolder holder, String threadId) {
		MailThread thread = getMailCache().getThreadsCache().get(threadId);
		if (thread == null) {
			MailboxProfile profile = getMailboxContext().getProfile();
			String login = profile.getLogin();
			executeCommandWithCallback(new LoadThread(getApplication(), new AccountAndIdParams<>(threadId, login)),
					new OnAuthorizedCommandCompleted(holder, profile, this) {
				@Override
				public void onCommandCompleted(Command command) {
					super.onCommandCompleted(command);
					// The loaded thread is announced only when the auth handling found no auth
					// error.
					if (!hasAuthError()) {
						AsyncDbHandler.CommonResponse<MailThread, Integer> result = (AsyncDbHandler.CommonResponse) ((LoadThread) command)
								.getResult();
						if (result != null && result.getItem() != null) {
							DefaultDataManagerImpl.this.notifyThreadLoaded(result.getItem().getId());
						}
					}
				}
			});
		}
		return thread;
	}

	/**
	 * Loads folders asynchronously; FoldersRequestCompleted calls onFoldersLoaded after the auth
	 * handling.
	 */
	protected void loadFolders(AccessCallBackHolder callBackHolder, MailboxContext context, MailboxProfile profile) {
		executeCommandWithCallback(new FoldersLoader(getApplication(), context), new FoldersRequestCompleted(callBackHolder, profile, this));
	}

	@Override
	public boolean wasShownReceiveNewslettersCheckbox() {
		return PreferenceManager.getDefaultSharedPreferences(getApplication())
				.getBoolean("was_shown_receive_newslatters_checkbox", false);
	}

	/**
	 * Forwards to logoutAccounts; an empty list completes at once.
	 */
	@Override
	public void logout(@NonNull List<MailboxContext> accounts, DataManager.OnCompleteListener listener) {
		logoutAccounts(accounts, listener);
	}

	/**
	 * Builds a context for the folder's own account rather than the current one, and runs the
	 * access checks there before anything starts. The group deletes the folder and then reloads
	 * mail, and the result separates "folder does not exist" from other errors, each with the
	 * evaluated error text.
	 */
	@Override
	public void deleteFolder(AccessCallBackHolder callBackHolder, MailBoxFolder folder,
			final DataManager.Callback<DataManager.ChangeFolderListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException {
		MailboxProfile profile = findProfileByLogin(folder.getAccountName());
		BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
		mailboxContext.setFolderId(folder.getId());
		new MailboxAccessChecker(getApplication(), mailboxContext, this).checkDataManagerReady().checkAuth().checkFolder(folder);
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (NetworkCommand.statusOK(command.getResult())) {
					callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
						@Override
						public void call(DataManager.ChangeFolderListener callee) {
							callee.onSuccess();
						}
					});
				} else {
					final String error = new CommandResultLogEvaluator().evaluate(command);
					if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
						callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
							@Override
							public void call(DataManager.ChangeFolderListener callee) {
								callee.onFolderNotExist(error);
							}
						});
					} else {
						callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
							@Override
							public void call(DataManager.ChangeFolderListener callee) {
								callee.onError(error);
							}
						});
					}
				}
			}
		};
		CommandGroup group = new DependentStatusCmd(getApplication(), DeleteFolder.class, MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext));
		group.addCommand(new DeleteFolder(getApplication(),
				new DeleteFolder.Params(folder.getId(), MailboxContextUtil.getAccount(mailboxContext, this),
						MailboxContextUtil.getFolderState(mailboxContext))));
		LoadMailsParams loadMailsParams = new LoadMailsParams<>(mailboxContext, this, Long.valueOf(0L), 0, 0);
		group.addCommand(SyncCommandBuilder.from(getApplication()).createLoadMailsCommand(loadMailsParams));
		executeCommandWithCallback(group, new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, completed));
	}

	@Override
	public void setSelectedReceiveNewsletters(String login, boolean selected) {
		Account account = new Account(login, "com.my.mail");
		Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "was_selected_receive_newsletters", Boolean.toString(selected));
	}

	/**
	 * The listener is told only on success; a failed insert produces no call.
	 */
	@Override
	public void savePongUrl(String pongUrl, final DataManager.SavePongUrlListener listener) {
		executeCommandWithCallback(new InsertPongUrlCommand(getApplication(), new PongUrl(pongUrl)), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object result = command.getResult();
				if (command instanceof InsertPongUrlCommand && DatabaseCommandBase.statusOK(result)) {
					listener.onSuccess();
				}
			}
		});
	}

	/**
	 * On success the listener gets the auth type the server returned, which may differ from the
	 * request; on failure it gets the requested value back together with the error.
	 */
	@Override
	public void changeAuthType(final String accountName, final boolean smsAuth, final DataManager.AccountAuthTypeChangeListener listener) {
		ChangeAuthTypeCommand.Params params = new ChangeAuthTypeCommand.Params(accountName, smsAuth ? AuthType.SMS : AuthType.PASSWORD);
		ChangeAuthTypeCommand command = new ChangeAuthTypeCommand(getApplication(), params);
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), accountName, null, command), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (NetworkCommand.statusOK(command.getResult())) {
					AuthType data = (AuthType) ((CommandStatus.OK) command.getResult()).getData();
					listener.onAuthTypeChanged(accountName, data == AuthType.SMS);
				} else {
					listener.onAuthTypeError(accountName, smsAuth);
				}
			}
		});
	}

	/**
	 * Does nothing without a current profile; otherwise asks for a forced, expedited sync of the
	 * given authority.
	 */
	@Override
	public void requestExpeditedSync(String authority) {
		MailboxProfile profile = getMailboxContext().getProfile();
		if (profile != null) {
			Account account = new Account(profile.getLogin(), "com.my.mail");
			Bundle bundle = new Bundle();
			bundle.putBoolean("force", true);
			bundle.putBoolean("expedited", true);
			requestAccountSync(account, authority, bundle);
		}
	}

	/**
	 * The result is checked inside the Call, so it is read when the callback runs the call. An OK
	 * response with a non-empty list delivers its first message; an error or an empty list
	 * delivers onError.
	 */
	@Override
	public void loadMessageHeader(AccessCallBackHolder callBackHolder, String mailId,
			final DataManager.Callback<DataManager.GetMailMessageHeaderListener> listener)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		String login = getMailboxContext().getProfile().getLogin();
		AccountAndIDParams params = new AccountAndIDParams<>(mailId, login);
		executeCommandWithCallback(new LoadMessageDbCmd(getApplication(), params), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(final Command command) {
				listener.handle(new DataManager.Call<DataManager.GetMailMessageHeaderListener>() {
					@Override
					public void call(DataManager.GetMailMessageHeaderListener callee) {
						AsyncDbHandler.CommonResponse result = (AsyncDbHandler.CommonResponse) command.getResult();
						if (result != null && !result.hasError() && result.getList() != null && !result.getList().isEmpty()) {
							callee.onSuccess((MailMessage) result.getList().get(0));
						} else {
							callee.onError();
						}
					}
				});
			}
		});
	}

	/**
	 * A cancelled calculation becomes onError; otherwise the result is delivered as scale data
	 * without any status check.
	 */
	@Override
	public Cancelable calcImageAttachSizes(List<MailAttacheEntry> attaches,
			final DataManager.Callback<DataManager.ImageAttachSizesListener> callback) {
		return executeCommandWithCallback(new CalcImageAttachSizes(getApplication(), getMailboxContext(), attaches), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (!command.isCancelled()) {
					final CalcImageAttachSizes.AttachScalesData result = (CalcImageAttachSizes.AttachScalesData) command.getResult();
					callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
						@Override
						public void call(DataManager.ImageAttachSizesListener callee) {
							callee.onSizesCalculated(result);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.ImageAttachSizesListener>() {
						@Override
						public void call(DataManager.ImageAttachSizesListener callee) {
							callee.onError();
						}
					});
				}
			}
		});
	}

	/**
	 * On success the rows for that message are delivered; any failed status becomes onError.
	 */
	@Override
	public void loadAttachMoney(int messageId, final DataManager.Callback<DataManager.SelectAttachMoneyListener> listener) {
		executeCommandWithCallback(new SelectAttachMoneyByMessageContent(getApplication(), messageId), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult())) {
					final List attachMoneys = ((AsyncDbHandler.CommonResponse) command.getResult()).getList();
					listener.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
						@Override
						public void call(DataManager.SelectAttachMoneyListener callee) {
							callee.onAttachMoneySelected(attachMoneys);
						}
					});
				} else {
					listener.handle(new DataManager.Call<DataManager.SelectAttachMoneyListener>() {
						@Override
						public void call(DataManager.SelectAttachMoneyListener callee) {
							callee.onError();
						}
					});
				}
			}
		});
	}

	/**
	 * Blocks on the database through loadSavedProfiles and compares logins exactly; null when none
	 * matches.
	 */
	@Override
	@Nullable
	public MailboxProfile findSavedProfile(@NotNull String username) {
		for (MailboxProfile profile : loadSavedProfiles()) {
			if (username.equals(profile.getLogin())) {
				return profile;
			}
		}
		return null;
	}

	@Override
	public void removeUserDataListener(DataManager.UserDataListener listener) {
		userDataListeners.remove(listener);
	}

	/**
	 * Returns the first signed-in profile other than the current one, or null.
	 */
	public MailboxProfile getCurrentOtherProfile() {
		return findOtherProfile(getBaseMailboxContext().getProfile());
	}

	/**
	 * The reply container and listener pass to SmartReplyLoadedListener, which delivers an empty
	 * result when the load fails.
	 */
	@Override
	public void loadSmartReplies(final ReplyContainer replyContainer, final String threadId, final DataManager.SmartReplyListener listener) {
		executeCommandWithCallback(new LoadThreadSmartReplyCmd(getApplication(), getMailboxContext(), replyContainer.getMessageId(), threadId),
				new SmartReplyLoadedListener(replyContainer, listener));
	}

	/**
	 * Returns the first signed-in profile not equal to the given one, in the order
	 * getMailboxProfiles returns them; null when there is none.
	 */
	public MailboxProfile findOtherProfile(MailboxProfile currentProfile) {
		for (MailboxProfile profile : getMailboxProfiles()) {
			if (!profile.equals(currentProfile)) {
				return profile;
			}
		}
		return null;
	}

	/**
	 * The command's result is cast to a list and delivered without any status check.
	 */
	@Override
	public void updateThumbnails(ThumbnailsRange range, final DataManager.Callback<DataManager.UpdateThumbnailsListener> callback) {
		executeCommandWithCallback(new UpdateThumbnailsCommand(range), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final List result = (List) command.getResult();
				callback.handle(new DataManager.Call<DataManager.UpdateThumbnailsListener>() {
					@Override
					public void call(DataManager.UpdateThumbnailsListener callee) {
						callee.onThumbnailsUpdated(result);
					}
				});
			}
		});
	}

	/**
	 * Sends the privacy choice for the given context; the caller gets no result here.
	 */
	@Override
	public void sendPrivacyAgreementAcceptance(final MailboxContext mailboxContext, final boolean accepted) {
		executeCommandWithCallback(new UserEditCommandFactory(getApplication(), mailboxContext).createPrivacyAgreementCommand(accepted),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				// Only an OK result stores the synced choice for this account.
				// resetPrivacyAgreementSync clears that mark for all accounts.
				if (command.getResult() instanceof CommandStatus.OK) {
					Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
					Authenticator.getAccountManagerWrapper(DefaultDataManagerImpl.this.getApplication())
							.setUserData(account, "is_synced_account_acceptance_privacy_agreement",
									Boolean.toString(accepted));
				}
			}
		});
	}

	/**
	 * Local-only and not forced, so nothing is sent when the stored thread setting already
	 * matches; the return value says whether an update was sent.
	 */
	@Override
	public boolean tryUpdateHelper(String account, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
		return updateHelperState(account, isEnabled, listener, true, false);
	}

	@Override
	public CommandFutureResult<TranslateLetterCommand.Result> translateLetter(TranslateLetterCommand.Params params)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		Command command = new TranslateLetterCommand(getApplication(), params, null);
		ObservableFuture future = command.execute(requestArbiter);
		return new CommandFutureResult<>(future, command);
	}

	/**
	 * On success a fresh offline sync is requested for that account before the listener is told,
	 * so the local data is rebuilt for the new setting.
	 */
	@Override
	public void setMetaThreadsEnabled(final boolean enableMetaThreads, final String accountName,
			final DataManager.MetaThreadsOptionChangeListener listener) {
		final EnableMetaThreadsOnServerCommand command = new EnableMetaThreadsOnServerCommand(getApplication(),
				new BaseMailboxContext(findProfileByLogin(accountName)), enableMetaThreads);
		executeCommandWithCallback(command, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command mCommand) {
				if (NetworkCommand.statusOK(command.getResult())) {
					requestOfflineSync(accountName, new Bundle());
					listener.onOptionChanged(enableMetaThreads);
				} else {
					listener.onOptionError();
				}
			}
		});
	}

	/**
	 * The sync state is reset before syncing, so the current profile's settings are synced from
	 * the start.
	 */
	@Override
	public void syncAppSettings() {
		AppSettingsSync settingsSync = AppSettingsSync.from(getApplication());
		settingsSync.reset();
		settingsSync.sync(getMailboxContext().getProfile());
	}

	/**
	 * Same two-part check as isProfileAuthorized, with the profile-active feature.
	 */
	@Override
	public boolean isProfileActive(MailboxProfile profile) {
		return profile.isValid(Authenticator.getAccountManagerWrapper(getApplication()))
				&& hasFeatureForLogin(profile.getLogin(), MailFeature.PROFILE_ACTIVE, new Void[0]);
	}

	@Override
	public ContactDataManager getContactDataManager() {
		return contactDataManager;
	}

	/**
	 * Stores false under the synced-privacy key for every signed-in account, so each one counts as
	 * not synced.
	 */
	@Override
	public void resetPrivacyAgreementSync() {
		AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(getApplication());
		for (MailboxProfile profile : getMailboxProfiles()) {
			wrapper.setUserData(new Account(profile.getLogin(), "com.my.mail"),
					"is_synced_account_acceptance_privacy_agreement", Boolean.toString(false));
		}
	}

	@Override
	public void addAccountsListListener(DataManager.AccountsListChangeListener listener) {
		accountsListChangeListeners.add(listener);
	}

	@Override
	public void refreshSmartReplies(final ReplyContainer replyContainer, final DataManager.SmartReplyListener listener) {
		executeCommandWithCallback(new LoadSmartReplyCmd(getApplication(), getMailboxContext(), replyContainer.getMessageId()),
				new SmartReplyLoadedListener(replyContainer, listener));
	}

	/**
	 * The URI for the changed group is built and posted, and settings are sent for all accounts,
	 * whatever the database result.
	 */
	@Override
	public void setPushFilterGroupEnabled(final PushFilter pushFilter, boolean newState) {
		executeCommandWithCallback(new MarkGroupPushFilterDbCommand(getApplication(), new MarkPushFilterDbCommand.Param(pushFilter, newState)),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Uri contentUri = PushGroupFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_group")
						.appendEncodedPath(((Long) pushFilter.getId()).toString()).build();
				DefaultDataManagerImpl.this.postResourceChanged(contentUri);
				SettingsUtil.sendSettingsAllAccounts(DefaultDataManagerImpl.this.getApplication());
			}
		});
	}

	/**
	 * The listener is told on completion whatever the outcome.
	 */
	@Override
	public void savePinCode(PinCode code, final SavePinListener listener) {
		executeCommandWithCallback(new SavePinCommand((MailApplication) getApplication(), getPinStorage(), code), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				listener.onCompleted();
			}
		});
	}

	/**
	 * Switches the shared filters cache to the given account before reading, so later reads of
	 * that cache also see this account.
	 */
	@Override
	public List<Filter> getFilters(String accountName) {
		FiltersCache filtersCache = getMailCache().getFiltersCache();
		filtersCache.setCurrentAccount(accountName);
		return filtersCache.getAll();
	}

	/**
	 * Queues a snooze action; unsnoozeMail reuses this action type with a zero time and the
	 * unsnooze flag set.
	 */
	@Override
	public void snoozeMail(String messageId, long remindTime) {
		executeCommand(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(), new UpdateSnoozeParams(remindTime, messageId, false)));
	}

	/**
	 * Executes the alias load on requestArbiter and returns the raw database response with the
	 * command.
	 */
	@Override
	public CommandFutureResult<AsyncDbHandler.CommonResponse<Alias, ?>> getAliasesResult() {
		Command command = new LoadAliasesFromDbCmd(getApplication());
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	/**
	 * The pin status is taken from the command's typed result and delivered unchanged.
	 */
	@Override
	public void checkPinCode(PinCode pin, final CheckPinListener listener) {
		executeCommandWithCallback(new CheckPinCommand(getPinStorage(), pin), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				CheckPinStatus pinStatus = ((CheckPinCommand) command).getResult();
				listener.onPinChecked(pinStatus);
			}
		});
	}

	/**
	 * Stores the message params in one serial command; createSendMessageListener starts sending
	 * once the save is reported.
	 */
	@Override
	public void sendMessage(SendMessagePersistParamsImpl params, DataManager.Callback<DataManager.SendMessageListener> callback) {
		executeCommandWithCallback(SerialCommand.wrap(new PrepareAndInsertMessageParamsCmd(getApplication(), params)), createSendMessageListener(callback));
	}

	/**
	 * Uploads the avatar and then deletes the temporary file in the same dependent-status group;
	 * the handle can cancel both.
	 */
	@Override
	public Cancelable changeAvatar(MailboxContext mailboxContext, String file,
			ProgressListener<ChangeAvatarCommand.ProgressData> handler, final OnCommandCompleted completeListener) {
		CommandGroup group = new DependentStatusCmd(getApplication(), ChangeAvatarCommand.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		group.addCommand(new ChangeAvatarCommand(getApplication(),
				new ChangeAvatarCommand.Params(file, MailboxContextUtil.getAccount(mailboxContext, this),
						MailboxContextUtil.getFolderState(mailboxContext)), handler));
		group.addCommand(new RemoveTempFile(file));
		return executeCommandWithCallback(group, completeListener);
	}

	/**
	 * Checks folder access first. Only a successful select reaches the callback, with the HTML
	 * content; a failure produces no call.
	 */
	@Override
	public void loadSelectMailContent(AccessCallBackHolder callBackHolder, String messageId, long folderId,
			final DataManager.Callback<DataManager.SelectMailContentListener> callback) throws AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		checkFolderAccess(callBackHolder, folderId);
		SelectMailContent.Params params = new SelectMailContent.Params(messageId, getCurrentLogin(),
				SelectMailContent.ContentType.HTML);
		executeCommandWithCallback(new SelectMailContent(getApplication(), params), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (DatabaseCommandBase.statusOK(command.getResult())) {
					final MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse) command.getResult())
							.getItem();
					callback.handle(new DataManager.Call<DataManager.SelectMailContentListener>() {
						@Override
						public void call(DataManager.SelectMailContentListener listener) {
							listener.onContentSelected(content);
						}
					});
				}
			}
		});
	}

	/**
	 * Queues a category change for the mail through the sync action factory.
	 */
	@Override
	public void recordTransaction(MailItemTransactionCategory category, String mailId, boolean shouldWriteFilter) {
		executeCommand(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(), new ChangeMailCategoryParams(category, shouldWriteFilter, mailId)));
	}

	/**
	 * On success calls onSuccess, on any failed status onError; the edit runs under the checked
	 * auth wrapper.
	 */
	@Override
	public void agreeReceiveNewsletters(AccessCallBackHolder callBackHolder, String accountName, boolean accepted,
			final DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		UserEditCommand userEditCommand = new UserEditCommandFactory(getApplication(), mailboxContext).createNewslettersCommand(accepted);
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (NetworkCommand.statusOK(command.getResult())) {
					callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
						@Override
						public void call(DataManager.AgreeReceiveNewslettersListener callee) {
							callee.onSuccess();
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.AgreeReceiveNewslettersListener>() {
						@Override
						public void call(DataManager.AgreeReceiveNewslettersListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
		executeCommandWithCallback(new UserEditCmd(getApplication(), mailboxContext, userEditCommand),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, completed));
	}

	/**
	 * The link reload is wrapped in AttachLinkCmd for the current context. Success requires that
	 * wrapper command and an OK database status; the refreshed list is then delivered, otherwise
	 * onError.
	 */
	@Override
	public void refreshAttachLinks(AccessCallBackHolder holder, MailMessageContent messageContent,
			final DataManager.Callback<DataManager.RefreshAttachLinksListener> listener)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		AttachLinkLoadCommand.Params params = new AttachLinkLoadCommand.Params(messageContent.getAttachLinkGroupId(),
				messageContent.getFrom(), messageContent.getId(), MailboxContextUtil.getLogin(getMailboxContext()),
				MailboxContextUtil.getFolderState(getMailboxContext()));
		AttachLinkLoadCommand command = new AttachLinkLoadCommand(getApplication(), params);
		executeCommandWithCallback(new AttachLinkCmd(getApplication(), getMailboxContext(), messageContent, command), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object cmdResult = command.getResult();
				if (command instanceof AttachLinkCmd && DatabaseCommandBase.statusOK(cmdResult)) {
					final List data = ((AsyncDbHandler.CommonResponse) cmdResult).getList();
					listener.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
						@Override
						public void call(DataManager.RefreshAttachLinksListener callee) {
							callee.onLinksRefreshed(data);
						}
					});
				} else {
					listener.handle(new DataManager.Call<DataManager.RefreshAttachLinksListener>() {
						@Override
						public void call(DataManager.RefreshAttachLinksListener callee) {
							callee.onError();
						}
					});
				}
			}
		});
	}

	@Override
	public void addAccountsChangeListener(DataManager.AccountsChangeListener listener) {
		accountsChangeListeners.add(listener);
	}

	/**
	 * Does nothing when there is no current login.
	 */
	@Override
	public void updatePaymentMeta(@NonNull String messageId, @Nullable String threadId, @Nullable Long folderId,
			@NonNull MailPaymentsMeta.Status newStatus, @NonNull MailPaymentsMeta.Type type, int index) {
		String login = getCurrentLogin();
		if (login != null) {
			paymentRepository.updateStatus(login, messageId, threadId, folderId, newStatus, type, index);
		}
	}

	@Override
	public DeleteAccountRepository getDeleteAccountRepository() {
		return deleteAccountRepository;
	}

	/**
	 * Same as the group variant: the item URI is posted and settings are sent for all accounts,
	 * whatever the database result.
	 */
	@Override
	public void updatePushFilter(final PushFilter pushFilter, boolean newState) {
		executeCommandWithCallback(new MarkPushFilterItemDbCommand(getApplication(), new MarkPushFilterDbCommand.Param(pushFilter, newState)),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Uri contentUri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item")
						.appendEncodedPath(((Long) pushFilter.getId()).toString()).build();
				DefaultDataManagerImpl.this.postResourceChanged(contentUri);
				SettingsUtil.sendSettingsAllAccounts(DefaultDataManagerImpl.this.getApplication());
			}
		});
	}

	/**
	 * A remind time of 0 together with the unsnooze flag set removes the snooze.
	 */
	@Override
	public void unsnoozeMail(String messageId) {
		executeCommand(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(), new UpdateSnoozeParams(0L, messageId, true)));
	}

	/**
	 * The old saved params are deleted as the first step of the same serial group, ahead of
	 * inserting the new ones, so the edited message replaces the original.
	 */
	@Override
	public void editAndSendMessage(long editId, SendMessagePersistParamsImpl params,
			DataManager.Callback<DataManager.SendMessageListener> callback) {
		CommandGroup group = new PrepareAndInsertMessageParamsCmd(getApplication(), params);
		group.addCommandAtFront(new DeleteSendMessageParamsCmd(getApplication(), editId));
		executeCommandWithCallback(SerialCommand.wrap(group), createSendMessageListener(callback));
	}

	@Override
	public MailBoxFolderManager getMailBoxFolderManager() {
		return mailBoxFolderManager;
	}

	/**
	 * Wraps the base init command so that profiles left marked as deleting are cleaned up during
	 * initialization.
	 */
	@Override
	@NotNull
	protected Command<Void, Object> createInitCommand() {
		return new LogoutRetryCommandGroup(super.createInitCommand());
	}

	/**
	 * Prepares the palette's scripts and styles, and injects them after the closing head tag in
	 * completeCall. When script assets are configured they are loaded first, and
	 * AppendScriptsCallback receives the same scripts list together with completeCall.
	 */
	@Override
	public void appendScriptsToMailBody(@NotNull MailPalette palette, @NonNull final String body,
			@NonNull final DataManager.Callback<DataManager.AppendScriptsToMailBodyListener> callback) {
		DarkoshaConfig darkoshaConfig = ConfigurationRepository.from(getApplication()).getConfiguration().getDarkoshaSettings().getConfig();
		MessageRenderJsBridge.ScriptConfig scriptConfig = new MessageRenderJsBridge.ScriptConfig(this, darkoshaConfig);
		final List<String> scripts = new ArrayList<>(MessageRenderJsBridge.getPreparedScripts(palette, scriptConfig));
		final List<String> styles = new ArrayList<>(MessageRenderJsBridge.getPreparedStyles(palette));
		DataManager.Call completeCall = new DataManager.Call<DataManager.AppendScriptsToMailBodyListener>() {
			@Override
			public void call(DataManager.AppendScriptsToMailBodyListener callee) {
				// Scripts are injected first and styles after, so styles come first in the final
				// head section.
				callee.onScriptsAppended(injectStylesIntoHead(injectScriptsIntoHead(body, scripts), styles).toString());
			}
		};
		List<String> assetsNamesWithScripts = MessageRenderJsBridge.getAssetsNamesWithScripts();
		// With no script assets to load, the body is finished right away.
		if (assetsNamesWithScripts.isEmpty()) {
			callback.handle(completeCall);
			return;
		}
		executeCommandWithCallback(new LoadStringAssetsCommand(getApplication(), assetsNamesWithScripts),
				new AppendScriptsCallback(scripts, callback, completeCall));
	}

	/**
	 * After the base class enables the profile, the was-login mark is set once and account-change
	 * listeners hear of the current profile. A new account is announced to list listeners in any
	 * case.
	 */
	@Override
	public void setProfileEnabled(MailboxProfile profile, boolean isNewAccount) {
		super.setProfileEnabled(profile, isNewAccount);
		if (getBaseMailboxContext().getProfile() != null) {
			if (!wasLogin()) {
				markWasLogin();
			}
			notifyAccountsChanged(getBaseMailboxContext().getProfile());
		}
		if (isNewAccount) {
			notifyAccountAdded(profile);
		}
	}

	@Override
	public FoldersManager getFoldersManager() {
		return this;
	}

	/**
	 * Drops every signed-in profile through startAsyncLogin.
	 */
	@Override
	public void logoutAll() {
		startAsyncLogin(getMailboxProfiles());
	}

	/**
	 * Uses the unchecked auth wrapper, so the callback fires even for a cancelled reply, but the
	 * mail content change is posted only when the reply was not cancelled.
	 */
	@Override
	public void sendQuickReply(AccessCallBackHolder callBackHolder, final String accountName, String mailId, String replyInput,
			final DataManager.Callback<DataManager.OnCompleteListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		executeCommandWithCallback(new ReplyMessageCmd(getApplication(), mailboxContext, mailId, replyInput),
				new OnAuthCommandCompletedWithListenerUnchecked(callBackHolder, mailboxContext.getProfile(), this,
						new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
				if (!command.isCancelled()) {
					DefaultDataManagerImpl.this.notifyResourceChanged(MailMessage.getContentUri(accountName));
				}
			}
		}));
	}

	@Override
	public PersonalDataProcessingManager getPersonalDataManager() {
		return personalDataManager;
	}

	@Override
	public void requestAccountSyncForced(Account account, String authority, Bundle extras) {
		requestSync(account, authority, extras, true);
	}

	/**
	 * After the base class applies the profile, folders are loaded for it with an empty callback
	 * holder.
	 */
	@Override
	protected void applyProfile(MailboxProfile profile) {
		super.applyProfile(profile);
		loadFolders(new AccessCallBackHolder(null, null), getMailboxContext(), profile);
	}

	/**
	 * Starts with an empty bundle; requestOfflineSync adds the force and expedited flags.
	 */
	@Override
	public void syncOfflineData(final String login) {
		requestOfflineSync(login, new Bundle());
	}

	/**
	 * Neither forced nor local-only.
	 */
	@Override
	public boolean setHelperFlag(String account, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
		return updateHelperState(account, isEnabled, listener, false, false);
	}

	@Override
	public ThreadManager getThreadManager() {
		return threadManager;
	}

	/**
	 * Runs the chunk request inside a serial advertising wrapper; ServerAdsCallback receives the
	 * result.
	 */
	@Override
	public void loadServerAds(AdvertisingContentInfo contentInfo, final DataManager.LoadServerAdsListener loadServerAdsListener) {
		executeCommandWithCallback(AdvertisingSerialCommand.wrap(new GetNewAdvertisingChunkCmd(getApplication(), contentInfo)),
				new ServerAdsCallback(loadServerAdsListener));
	}

	/**
	 * Queues removal of the mail's category, optionally together with a filter.
	 */
	@Override
	public void dropMailCategory(String mailId, boolean addFilter) {
		executeCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(), new DropCategoryParams(addFilter, mailId)));
	}

	@Override
	public AdsManager getAdsManager() {
		return adsManager;
	}

	@Override
	public void setAcceptReceiveNewsletters(boolean accepted) {
		PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("is_accept_receive_newslatters", accepted)
				.apply();
	}

	/**
	 * Reads the phone number stored for the account in the settings and asks for check tokens for
	 * it; the reply is mapped by RequestCommandListener.
	 */
	@Override
	public void sendCheckPhoneTokens(AccessCallBackHolder callBackHolder, String account, String regTokenId,
			final DataManager.Callback<DataManager.AccountActionListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(account);
		RequestCommandListener listener = new RequestCommandListener(callback);
		String phone = AccountPhoneSettingsActivity.getPhone(getApplication(), account);
		TokensSendCommand command = new TokensSendCommand(getApplication(),
				new TokensSendCommand.Params(mailboxContext, this, regTokenId, TokensSendCommand.Target.CHECK_PHONE, phone));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * Stores the date as milliseconds since the epoch.
	 */
	@Override
	public void setPrivacyPolicyAcceptanceDate(Date date) {
		PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
				.putLong("privacy_policy_acceptance_date", date.getTime()).apply();
	}

	/**
	 * The account's notification channel is created before the refresh starts.
	 * RefreshUserDataCompletion observes on the main thread, and the same future is returned for
	 * the caller to observe as well.
	 */
	@Override
	public ObservableFuture<CommandStatus<?>> refreshUserDataAndMetaThreads() {
		MailboxContext mailboxContext = getMailboxContext();
		String login = mailboxContext.getProfile().getLogin();
		NotificationChannelsCompat.from(getApplication()).initNewMessageUserChannel(login);
		ObservableFuture future = new RefreshUserDataAndMetaThreadsCommand(getApplication(), mailboxContext)
				.execute(Locator.locate(getApplication(), RequestArbiter.class));
		future.observe(Schedulers.mainThread(), new RefreshUserDataCompletion(this, mailboxContext));
		return future;
	}

	/**
	 * Sends an update only when the requested state differs from the stored one; when they match,
	 * the listener is never called.
	 */
	@Override
	public void setToMyselfMetaThreadEnabled(String account, boolean isEnabled, HelpersRepository.UpdateOperationListener listener) {
		if (ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(getApplication(), account) != isEnabled) {
			BaseMailboxContext mailboxContext = new BaseMailboxContext(findProfileByLogin(account));
			HelperUpdateTransaction updateTransaction = new HelperUpdateTransaction(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex());
			updateTransaction.setState(isEnabled);
			HelpersRepositoryImpl.from(getApplication()).update(mailboxContext, updateTransaction, listener);
		}
	}

	@Override
	public void updateFolder(MailBoxFolder folder) {
		executeCommand(new UpdateFolderCommand(getApplication(), folder));
	}

	/**
	 * Asks for a phone check for the account; the reply is mapped by RequestCommandListener.
	 */
	@Override
	public void checkPhone(AccessCallBackHolder callBackHolder, String account,
			final DataManager.Callback<DataManager.AccountActionListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		MailboxContext mailboxContext = createMailboxContext(account);
		RequestCommandListener listener = new RequestCommandListener(callback);
		CheckPhoneCommand command = new CheckPhoneCommand(getApplication(), new DeleteAccountCommand.Params(mailboxContext, this));
		executeCommandWithCallback(AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext), command),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * ThreadRepresentationsCallback receives the result.
	 */
	@Override
	public void loadThreadRepresentations(String account, String threadId,
			final DataManager.Callback<DataManager.LoadThreadRepresentationsListener> callback) {
		LoadThreadRepresentationsCmd.Params params = new LoadThreadRepresentationsCmd.Params(account, threadId);
		executeCommandWithCallback(new LoadThreadRepresentationsCmd(getApplication(), params), new ThreadRepresentationsCallback(callback));
	}

	/**
	 * Submits the count for the given account and returns its future result.
	 */
	@Override
	public CommandFutureResult<?> countPendingSyncActions(@NotNull String account) {
		return submitCommand(new CountPendingSyncActionsDbCmd(getApplication(), account));
	}

	/**
	 * Takes the access token of the account the authenticator reports as current, or an empty
	 * value when none is reported, and runs the counters request on requestArbiter.
	 */
	@Override
	public CommandFutureResult<VkCountersInfo> getVkCounters() {
		VKAuthenticator.VKAccount vkAccount = VKAuthenticator.Companion.getCurrentAccount();
		String accessToken = vkAccount != null ? vkAccount.getAccessToken() : "";
		VkCountersCmd.Params countersParams = new VkCountersCmd.Params("messages", accessToken);
		Command command = new VkCountersCmd(getApplication(), countersParams);
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	/**
	 * The configuration flag picks which of the two user-data commands runs inside the authorized
	 * group; UserDataRefreshCompletion handles the result.
	 */
	@Override
	public void refreshUserData(final MailboxContext mailboxContext,
			final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		CommandGroup group = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext));
		group.addCommand(ConfigurationRepository.from(getApplication()).getConfiguration().isGolangUserDataEnabled()
				? new GolangGetUserDataCommand(getApplication(), new GolangGetUserDataCommand.Params(mailboxContext, this))
				: new GetUserDataCommand(getApplication(), new GetUserDataCommand.Params(mailboxContext, this)));
		executeCommandWithCallback(group, new UserDataRefreshCompletion(this, mailboxContext, callback));
	}

	/**
	 * Stores the account on the given object before inserting it, so the caller's object is
	 * changed.
	 */
	@Override
	public void saveAttachMoney(AttachMoney attachMoney, String forAccount) {
		attachMoney.setAccount(forAccount);
		executeCommand(new InsertAttachMoneyCmd(getApplication(), attachMoney));
	}

	/**
	 * Calls every registered folders-updated listener, including the trash folder resolver
	 * registered in the constructor.
	 */
	@Override
	public void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String accountName) {
		for (FoldersManager.FoldersUpdatedListener foldersUpdatedListener : foldersUpdatedListeners) {
			foldersUpdatedListener.onFoldersUpdated(folders, accountName);
		}
	}

	/**
	 * Marks the attachment payment for cancellation in the local database. It then posts a content
	 * change and schedules the cancelled-transactions work under a fixed name with a network
	 * constraint, whatever the database result. The caller's listener, if any, is called last.
	 */
	@Override
	public void cancelAttachMoney(String id, final OnCommandCompleted commandCompletionListener) {
		executeCommandWithCallback(new UpdateAttachMoneyInternalState(getApplication(),
				new UpdateAttachMoney.Params<>(id, AttachMoney.State.TO_CANCEL)),
				new OnCommandCompleted() {
			private void scheduleCancelledTransactionsSync() {
				WorkRequest request = new WorkRequest.Builder<>(SyncCancelledTransactionsWorker.class,
						"SyncCancelledTransactionWorkerUniqueId").setConstraints(WorkRequest.Constraints.NETWORK).build();
				Locator.locate(DefaultDataManagerImpl.this.getApplication(), WorkScheduler.class).enqueue(request);
			}

			@Override
			public void onCommandCompleted(Command command) {
				DefaultDataManagerImpl.this.notifyResourceChanged(AttachMoney.CONTENT_URI);
				scheduleCancelledTransactionsSync();
				OnCommandCompleted completed = commandCompletionListener;
				if (completed != null) {
					completed.onCommandCompleted(command);
				}
			}
		});
	}

	/**
	 * RemoveSpamObserver requests a sync on success and shows an error otherwise.
	 */
	@Override
	public void removeSpamMessages(List<String> mailIds, List<String> threadIds, boolean newslettersOnly) {
		executeCommandWithCallback(new RemoveSpamMessagesCommand(getApplication(), getMailboxContext(), mailIds, threadIds, newslettersOnly),
				new RemoveSpamObserver(getApplication()));
	}

	/**
	 * Ends the account's other sessions. On success, all stored tokens and the password are
	 * cleared and the account is marked unauthorized, and then the listener mapping runs. The
	 * mapping delivers success, a retry-limit error or a generic error, each error with the status
	 * text.
	 */
	@Override
	public void terminateSessions(final String login, final DataManager.Callback<DataManager.TerminateSessionListener> callback) {
		MailboxProfile profile = findProfileByLogin(login);
		MailboxContext mailboxContext = new BaseMailboxContext(profile);
		final Context appContext = getApplication();
		final DependentStatusCmd cmd = new DependentStatusCmd(appContext, TerminateSessionsCommand.class,
				MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		cmd.addCommand(new TerminateSessionsCommand(appContext,
				new TerminateSessionsCommand.Params(MailboxContextUtil.getAccount(mailboxContext, this),
						MailboxContextUtil.getFolderState(mailboxContext))));
		// The in-memory password is cleared right after the command is built, before the request
		// runs.
		mailboxContext.getProfile().clearPassword();
		final OnCommandCompleted resultListener = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				final CommandStatus result = (CommandStatus) command.getResult();
				if (NetworkCommand.statusOK(result)) {
					callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
						@Override
						public void call(DataManager.TerminateSessionListener callee) {
							callee.onSuccess();
						}
					});
				} else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
					callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
						@Override
						public void call(DataManager.TerminateSessionListener callee) {
							callee.onRetryLimitExceeded(result.toString());
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.TerminateSessionListener>() {
						@Override
						public void call(DataManager.TerminateSessionListener callee) {
							callee.onError(result.toString());
						}
					});
				}
			}
		};
		executeCommandWithCallback(cmd, new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command mCommand) {
				if (NetworkCommand.statusOK(cmd.getResult())) {
					clearAccountTokens();
				}
				resultListener.onCommandCompleted(mCommand);
			}

			// Sets every listed token type to null, clears the stored password and writes the
			// unauthorized marker, so the account needs a new sign-in.
			private void clearAccountTokens() {
				AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
				Account account = new Account(login, "com.my.mail");
				String[] tokenTypes = {"ru.pelraro", "security_tokens_extra", "ru.pelraro.mpop.token", "ru.pelraro.oauth2.access",
						"ru.pelraro.oauth2.refresh"};
				// The loop bound 5 matches the length of tokenTypes.
				for (int i = 0; i < 5; i++) {
					wrapper.setAuthToken(account, tokenTypes[i], null);
				}
				wrapper.setPassword(account, null);
				wrapper.setUserData(account, "key_unauthorized", "value_unauthorized");
			}
		});
	}

	@Override
	@Nullable
	public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
		return cloudInfoProvider.getCloudInfo(mailboxContext);
	}

	/**
	 * The move-target folder is checked before the add command starts; CreateFilterCallback
	 * receives the result.
	 */
	@Override
	public void createFilter(String accountName, AccessCallBackHolder callBackHolder, FilterParameters params,
			final DataManager.Callback<DataManager.CreateFilterListener> callback)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException {
		MailboxContext mailboxContext = createMailboxContext(accountName);
		checkMoveFolderAccess(callBackHolder, params);
		CreateFilterCallback listener = new CreateFilterCallback(callback);
		executeCommandWithCallback(new AddFilterCmd(getApplication(), mailboxContext, params),
				new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, listener));
	}

	/**
	 * Runs bonus fetching as one serial command for the current context, with no listener.
	 */
	@Override
	public void fetchBonuses() {
		executeCommand(SerialCommand.wrap(new BonusFetchingCommandGroup(getApplication(), getMailboxContext(), false)));
	}

	/**
	 * Uses the current profile, which may be null; in that case the lookup ignores the account.
	 */
	@Override
	public MailBoxFolder getFolder(AccessCallBackHolder callBackHolder, long folderId) {
		return getFolder(callBackHolder, folderId, getMailboxContext().getProfile());
	}

	/**
	 * The lock task starts first and is released when the locked work completes or fails; on
	 * failure the error is still passed on to the base observer.
	 */
	@Override
	public <T> void runWithSyncLock(DataManager.LockSyncUntil<T> until) {
		final SyncLockTask task = new SyncLockTask();
		executeCommand(task);
		until.runLocked().observe(Schedulers.mainThread(), new CompleteObserver<T>() {
			@Override
			public void onComplete() {
				task.release();
			}

			@Override
			public void onError(Exception exception) {
				task.release();
				super.onError(exception);
			}
		});
	}

	/**
	 * Resolves the taxi's readable address in its locale for the message; TaxiAddressesCallback
	 * receives the result.
	 */
	@Override
	public void resolveTaxiAddresses(LinkedHashMap<String, Boolean> packageName, String msgId, MetaTaxi metaTaxi,
			DataManager.TaxiAddressesListener listener) {
		executeCommandWithCallback(new ResolveTaxiPlateInfoCmd(getBaseMailboxContext(), msgId, getApplication(), metaTaxi.getReadableAddress(),
				metaTaxi.getLocale(), packageName), new TaxiAddressesCallback(listener));
	}

	/**
	 * Uses the current login and folder; GetUniqueSendersByIdsDbCmdListener receives the result
	 * through the checked auth wrapper.
	 */
	@Override
	public void loadSenderNames(AccessCallBackHolder holder, List<String> mailIds, List<String> threadIds,
			DataManager.Callback<DataManager.SenderNamesLoadListener> callback) {
		MailboxContext mailboxContext = getMailboxContext();
		String login = mailboxContext.getProfile().getLogin();
		long folderId = mailboxContext.getFolderId();
		executeCommandWithCallback(new GetUniqueSendersByIdsCmd(getApplication(),
				new GetUniqueSendersByIdsCmd.Params(login, folderId, mailIds, threadIds)),
				createAuthCompletionListener(holder, new GetUniqueSendersByIdsDbCmdListener(callback), getMailboxContext()));
	}

	/**
	 * Copies the filtered folders into a new list, then adds virtual folders according to whether
	 * the current context supports them.
	 */
	@Override
	public List<MailBoxFolder> getFoldersWithVirtual(AccessCallBackHolder callBackHolder)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		ArrayList<MailBoxFolder> mailBoxFolders = new ArrayList<>(getFoldersFiltered(callBackHolder));
		return VirtualFoldersContainer.addVirtualFolders(getApplication(),
				getMailboxContext().isFeatureSupported(MailFeature.VIRTUAL_FOLDERS, new Void[0]), mailBoxFolders);
	}

	@Override
	public void loadAdsConfiguration(DataManager.LoadAdsConfigurationListener listener) {
		executeCommandWithCallback(new SelectAdConfigurationCommand(getApplication()), new AdsConfigurationCallback(listener));
	}

	/**
	 * The destination's name and parent directory are passed separately, so dest must have a
	 * parent directory.
	 */
	@Override
	public void moveAttach(File dest, File src, final DataManager.Callback<DataManager.MoveAttachListener> callback) {
		MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(dest.getName(),
				dest.getParentFile().getAbsolutePath(), src);
		MoveAttachmentCommand command = new MoveAttachmentCommand(getApplication(), params);
		executeCommandWithCallback(new MoveAttachCommandDependentStatusCmd(command), new MoveAttachCallback(this, callback));
	}

	/**
	 * Clears the unread mark for the whole folder through a sync action; the callback fires on
	 * completion whatever the result.
	 */
	@Override
	public void markFolderRead(MailBoxFolder folder, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(),
						UpdateFolderMarkParams.create(Collections.singletonList(folder), MarkOperation.UNREAD_UNSET)),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		});
	}

	/**
	 * CountAllMessagesCommandGroupListener, wrapped in the checked auth wrapper, turns the result
	 * into a count or an error.
	 */
	@Override
	public void countMessages(AccessCallBackHolder holder, List<String> mailIds, List<String> threadIds, boolean newslettersOnly,
			DataManager.Callback<DataManager.MessagesCountLoadListener> callback) {
		executeCommandWithCallback(new CountAllMessagesCommandGroup(getApplication(), getMailboxContext(), mailIds, threadIds, newslettersOnly),
				createAuthCompletionListener(holder, new CountAllMessagesCommandGroupListener(callback), getMailboxContext()));
	}

	/**
	 * Only an OK status reaches the callback, with the data as a string; failures produce no call.
	 */
	@Override
	public void loadSystemProperties(final DataManager.Callback<DataManager.GetSystemPropertiesListener> callback) {
		executeCommandWithCallback(new GetSystemPropertiesCmd(getApplication()), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (NetworkCommand.statusOK(command.getResult())) {
					final String data = (String) ((CommandStatus) command.getResult()).getData();
					callback.handle(new DataManager.Call<DataManager.GetSystemPropertiesListener>() {
						@Override
						public void call(DataManager.GetSystemPropertiesListener callee) {
							callee.onSuccess(data);
						}
					});
				}
			}
		});
	}

	@Override
	public void addUserDataListener(DataManager.UserDataListener listener) {
		userDataListeners.add(listener);
	}

	/**
	 * Folders other than trash are always available; trash is available only when the mailbox is
	 * not disabled.
	 */
	@Override
	public boolean isFolderAvailable(long folderId) {
		return !ContextualMailBoxFolder.isTrash(folderId) || !isMailboxDisabledNoAccount();
	}

	/**
	 * PaymentCheckCommand works out the fee for the amount; FeeRequestCallback reports it for the
	 * given transaction id.
	 */
	@Override
	public Cancelable requestFee(@NonNull String amountWithoutFee, @NonNull String merchant, @NonNull String receiver,
			long transactionId, @Nullable DataManager.FeeRequestListener listener) {
		PaymentCheckCommand.Params params = new PaymentCheckCommand.Params(merchant, receiver, amountWithoutFee,
				new AccountInfo(getCurrentLogin(), this));
		return executeCommandWithCallback(new PaymentCheckCommand(getApplication(), params), new FeeRequestCallback(listener, transactionId));
	}

	/**
	 * Unlike loadMailMessage, the access check uses the current folder id, and success requires OK
	 * data that is not null. No separate not-found case exists; it counts as an error.
	 */
	@Override
	public void loadMailMessageContent(AccessCallBackHolder callBackHolder, String mailId,
			final DataManager.Callback<DataManager.GetMailMessageContentListener> callback, RequestInitiator initiator,
			SelectMailContent.ContentType... types) throws AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(mailId, getMailboxContext().getProfile().getLogin(), types);
		OnCommandCompleted toMessageLoader = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				GetMailMessageCmd mailMessageCmd = (GetMailMessageCmd) command;
				if (mailMessageCmd.statusOK() && ((CommandStatus.OK) mailMessageCmd.getResult()).getData() != null) {
					final MailMessageContent answer = (MailMessageContent) ((CommandStatus.OK) mailMessageCmd.getResult()).getData();
					callback.handle(new DataManager.Call<DataManager.GetMailMessageContentListener>() {
						@Override
						public void call(DataManager.GetMailMessageContentListener callee) {
							callee.onContentLoaded(answer);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.GetMailMessageContentListener>() {
						@Override
						public void call(DataManager.GetMailMessageContentListener callee) {
							callee.onError();
						}
					});
				}
			}
		};
		loadMailMessageWithFolder(callBackHolder, getFolderId(), params, toMessageLoader, initiator);
	}

	/**
	 * The archive name carries the current time formatted as year_month_day_hour_minute_second in
	 * the US locale, so the digits are ASCII. Success needs both no cancellation and an OK status
	 * carrying the archive file.
	 */
	@Override
	public Cancelable makeDebugData(final DataManager.Callback<DataManager.MakeDebugDataListener> callback) {
		String name = "debug_information_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date())
				+ ".zip";
		return executeCommandWithCallback(new MakeDebugDataZipArchiveCmd(getApplication(), name), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				if (!command.isCancelled() && command.getResult() instanceof CommandStatus.OK) {
					final File archive = (File) ((CommandStatus) command.getResult()).getData();
					callback.handle(new DataManager.Call<DataManager.MakeDebugDataListener>() {
						@Override
						public void call(DataManager.MakeDebugDataListener listener) {
							listener.onDebugDataReady(archive);
						}
					});
				} else {
					callback.handle(new DataManager.Call<DataManager.MakeDebugDataListener>() {
						@Override
						public void call(DataManager.MakeDebugDataListener listener) {
							listener.onError();
						}
					});
				}
			}
		});
	}

	@Override
	public void removeFolderNotExistsListener(DataManager.OnFolderNotExistsListener listener) {
		folderNotExistsListeners.remove(listener);
	}

	/**
	 * Sets folder 0 and then tells the folder-not-exists listeners.
	 */
	@Override
	public void resetCurrentFolder() {
		setFolderId(0L);
		notifyFolderNotExists();
	}

	/**
	 * Loads cloud info inside an authorized group; on OK the result is converted to
	 * UserMailCloudInfo and delivered, on any failed status onError is called.
	 */
	@Override
	public void loadCloudInfo(final MailboxContext mailboxContext, final DataManager.CloudInfoListener listener,
			AccessCallBackHolder callBackHolder) {
		final AuthorizedCommandImpl command = AuthorizedCommandImpl.create(getApplication(), MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.getFolderState(mailboxContext));
		command.addCommand(new GetCloudInfoCommand(getApplication(),
				new ServerCommandEmailParams(MailboxContextUtil.getAccount(mailboxContext, this),
						MailboxContextUtil.getFolderState(mailboxContext))));
		OnCommandCompleted completed = new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command completedCommand) {
				if (NetworkCommand.statusOK(completedCommand.getResult())) {
					GetCloudInfoCommand.Result getCloudInfoResult = (GetCloudInfoCommand.Result) ((CommandStatus.OK) command.getResult())
							.getData();
					UserMailCloudInfo cloudInfo = new CloudInfoCreator().create(getCloudInfoResult);
					listener.onCloudInfoLoaded(cloudInfo);
				} else {
					listener.onError();
				}
			}
		};
		executeCommandWithCallback(command, new OnAuthCommandCompletedWithListener(callBackHolder, mailboxContext.getProfile(), this, completed));
	}

	/**
	 * Clears the account's mail items using the repo factory from the reference table state
	 * keeper.
	 */
	@Override
	public void clearAccountDatabase(String accountName) {
		ReferenceRepoFactory factory = ReferenceTableStateKeeper.from(getApplication()).getRepoFactory();
		executeCommand(new ClearMailItemsDbCommand(getApplication(), accountName, factory));
	}

	/**
	 * Stored as the text of the boolean under the account's user data.
	 */
	@Override
	public void setAccountAcceptReceiveNewsletters(String login, boolean accepted) {
		Account account = new Account(login, "com.my.mail");
		Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "accept_receive_newsletter", Boolean.toString(accepted));
	}

	/**
	 * The callback fires on completion whatever the result.
	 */
	@Override
	public void insertAdvertisingUrls(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> items,
			final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		executeCommandWithCallback(InsertAdvertisingUrlCommand.create(getApplication(), items, actionType), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		});
	}

	/**
	 * Same as getFoldersFiltered, without virtual folders.
	 */
	@Override
	public List<MailBoxFolder> getFolders(final AccessCallBackHolder callBackHolder)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		return getFoldersFiltered(callBackHolder);
	}

	@Override
	public void setReceiveNewslettersCheckboxShown() {
		PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
				.putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
	}

	/**
	 * Runs three queries side by side, the top banner, the bottom banner and the message, and
	 * gives all of them to one MessageContentReadyNotifier. It delivers one result after all three
	 * answer. The access check throws before any of them starts.
	 */
	@Override
	public void loadMailMessageWithListener(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator,
			final DataManager.Callback<DataManager.OnGetMessageCompleteListener> callback,
			SelectMailContent.ContentType... types) throws AuthAccess.AuthAccessException,
			FolderAccess.FolderAccessException, DataManagerAccess.DataManagerNotReadyException {
		GetMailMessageCmd.Params params = createMailMessageParams(headerInfo, types);
		checkFolderAccess(callBackHolder, headerInfo.getFolderId());
		MailboxContext mailboxContext = getMailboxContext();
		final MessageContentReadyNotifier notifier = new MessageContentReadyNotifier(callback);
		OnAuthCommandCompletedWithListener listener = createAuthCompletionListener(callBackHolder,
				new GetMessageCompleteListenerWrapper(notifier), mailboxContext);
		Application appContext = getApplication();
		GetMailMessageCmd getMailMessage = new GetMailMessageCmd(appContext, mailboxContext, params, requestInitiator);
		// The two banner queries differ only in location, message body versus below the message,
		// and both use the header's sender and category.
		BannersAdvertisingContentInfo topBannerContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY), headerInfo);
		BannersAdvertisingContentInfo bottomBannerContentInfo = createBannersContentInfo(AdLocation.withType(AdLocation.Type.MESSAGEBELOW), headerInfo);
		executeCommandWithCallback(topBannerContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(appContext)), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				BannersContent bannersContent = DefaultDataManagerImpl.this.extractBannersContent((SelectBannersContent) command);
				notifier.onTopBannerReceived(bannersContent);
			}
		});
		executeCommandWithCallback(bottomBannerContentInfo.acceptVisitor(new SelectAdvertisingCommandVisitor(appContext)), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				BannersContent bannersContent = DefaultDataManagerImpl.this.extractBannersContent((SelectBannersContent) command);
				notifier.onBottomBannerReceived(bannersContent);
			}
		});
		// The message load goes through the checked auth wrapper, so a cancelled load never
		// reaches the notifier and no callback follows.
		executeCommandWithCallback(getMailMessage, listener);
	}

	/**
	 * GetFiltersCompletion receives the database result.
	 */
	@Override
	public void loadFiltersFromDb(String account, final DataManager.Callback<DataManager.GetFiltersListener> callback) {
		executeCommandWithCallback(DatabaseCommandGroup.wrap(new GetFiltersCommand(getApplication(), account)),
				new GetFiltersCompletion(this, callback));
	}

	/**
	 * Moves the folder into the trash folder through a sync action; the callback fires on
	 * completion whatever the result.
	 */
	@Override
	public void moveFolderToTrash(MailBoxFolder folder, final DataManager.Callback<DataManager.OnCompleteListener> callback) {
		executeCommandWithCallback(SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
				.create(getApplication(), getMailboxContext(),
						UpdateFolderMoveParams.create(Collections.singletonList(folder), MailBoxFolder.trashFolderId())),
				new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
					@Override
					public void call(DataManager.OnCompleteListener callee) {
						callee.onCompleted();
					}
				});
			}
		});
	}

	@Override
	public MailManager getMailManager() {
		return mailManager;
	}

	/**
	 * Checks readiness and auth, then submits the existence check for the current context.
	 */
	@Override
	public CommandFutureResult checkFilterExisting(FilterParameters params) throws DataManagerAccess.DataManagerNotReadyException,
			AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		MailboxContext mailboxContext = getMailboxContext();
		return submitCommand(new CheckFilterExistingCmd(getApplication(), mailboxContext, params));
	}

	/**
	 * Runs the request on requestArbiter after the checks and returns the future with the command.
	 */
	@Override
	public CommandFutureResult<UsersLastSeenInfo> getUsersLastSeen(MailboxContext mailboxContext, List<String> emails)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		UsersLastSeenRequest.Params params = new UsersLastSeenRequest.Params(emails, mailboxContext, this);
		Command command = new UsersLastSeenRequest(getApplication(), params);
		return new CommandFutureResult<>(command.execute(requestArbiter), command);
	}

	/**
	 * The configuration is read at call time and given to the scheduling command.
	 */
	@Override
	public void scheduleLocalPushPolling() {
		Configuration configuration = Locator.from(getApplication()).locate(ConfigurationRepository.class).getConfiguration();
		executeCommand(new ScheduleLocalPushPollingCmd(getApplication(), configuration));
	}

	/**
	 * Keeps folders that both have no owner, or whose owner matches the requested one ignoring
	 * case. Without withHeader a matching folder must also have a parent; with it, parentless
	 * matching folders are kept too. Virtual folders are added only on request.
	 */
	@Override
	public List<MailBoxFolder> getFoldersOfOwner(@NotNull AccessCallBackHolder callBackHolder,
			@androidx.annotation.Nullable String owner, boolean withVirtualFolders, boolean withHeader)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		List<MailBoxFolder> mailBoxFolders = new ArrayList<>(getFoldersFiltered(callBackHolder));
		List<MailBoxFolder> filteredFolders = new ArrayList<>();
		for (MailBoxFolder folder : mailBoxFolders) {
			String folderOwner = folder.getOwner();
			boolean bothWithoutOwner = owner == null && folderOwner == null;
			boolean sameOwner = owner != null && owner.equalsIgnoreCase(folderOwner);
			// Example: owner "a@x", folder owner "A@X" with no parent is kept only when withHeader
			// is true; with owner null, only folders with no owner pass.
			if (!bothWithoutOwner && (withHeader ? !sameOwner : !sameOwner || !folder.hasParent())) {
				continue;
			}
			filteredFolders.add(folder);
		}
		if (!withVirtualFolders) {
			return filteredFolders;
		}
		return VirtualFoldersContainer.addVirtualFolders(getApplication(),
				getMailboxContext().isFeatureSupported(MailFeature.VIRTUAL_FOLDERS, new Void[0]), filteredFolders);
	}

	@Override
	public void removeAccountsChangeListener(DataManager.AccountsChangeListener listener) {
		accountsChangeListeners.remove(listener);
	}

	/**
	 * Blocks the calling thread until the account load finishes. An error response or an
	 * interrupted or failed execution gives an empty list, not null.
	 */
	@Override
	public List<MailboxProfile> loadSavedProfiles() {
		RequestArbiter arbiter = Locator.locate(getApplication(), RequestArbiter.class);
		Command<Void, AsyncDbHandler.CommonResponse<MailboxProfile, String>> command = new LoadAccountsInMailCacheCmd(getApplication());
		try {
			AsyncDbHandler.CommonResponse<MailboxProfile, String> response = (AsyncDbHandler.CommonResponse) command.execute(arbiter)
					.getOrThrow();
			if (!response.hasError()) {
				return response.getList();
			}
		} catch (InterruptedException | ExecutionException e) {
			log.e(e.getMessage(), e);
		}
		return new ArrayList<>();
	}

	@Override
	public void loadAssets(@NonNull List<String> assetsNames,
			@NonNull final DataManager.Callback<DataManager.LoadAssetsListener> callback) {
		executeCommandWithCallback(new LoadStringAssetsCommand(getApplication(), assetsNames), new LoadAssetsCallback(this, callback));
	}

	@Override
	public boolean isPrivacyAgreementAccepted(String login) {
		return CommonDataManager.isPrivacyAgreementAccepted(getApplication(), login);
	}

	/**
	 * Virtual folder ids are answered without the cache. Without a profile the cache is searched
	 * regardless of account. For a profile, a miss starts an asynchronous folder load and returns
	 * null for this call.
	 */
	@Override
	public MailBoxFolder getFolder(AccessCallBackHolder callBackHolder, long folderId, MailboxProfile profile) {
		if (VirtualFoldersContainer.isVirtualFolderId(folderId)) {
			return VirtualFoldersContainer.getVirtualFolder(folderId);
		}
		BufferedPerAccountCache cache = getMailCache().getFoldersCache();
		if (profile == null) {
			return (MailBoxFolder) cache.get(folderId);
		}
		MailBoxFolder folder = (MailBoxFolder) cache.get(folderId, profile.getLogin());
		if (folder == null) {
			loadFolders(callBackHolder, new BaseMailboxContext(profile), profile);
		}
		return folder;
	}

	/**
	 * A missing value reads as false.
	 */
	@Override
	public boolean isAcceptReceiveNewsletters(String login) {
		Account account = new Account(login, "com.my.mail");
		return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "accept_receive_newsletter"));
	}

	/**
	 * The status listener is passed into the command group, which reports to it directly.
	 */
	@Override
	public void resolveHostsFromDomain(String login, DataManager.OnCompleteStatusListener onStatusListener) {
		executeCommand(new GetHostsFromDomainCommandGroup(getApplication(), login, onStatusListener));
	}

	/**
	 * GetFilterCompletion receives the database result for that id and account.
	 */
	@Override
	public void getFilter(String id, String account, final DataManager.Callback<DataManager.GetFilterListener> callback) {
		AccountAndIDParams params = new AccountAndIDParams<>(id, account);
		executeCommandWithCallback(DatabaseCommandGroup.wrap(new GetFilterCommand(getApplication(), params)),
				new GetFilterCompletion(this, callback));
	}

	/**
	 * Submits the command and returns its future result.
	 */
	@Override
	public CommandFutureResult<List<MyTargetSection>> loadMyTargetAds(List<AppwallAdWrapper> nativeAppwallAd) {
		return submitCommand(new LoadMyTargetAdsCommand(getApplication(), nativeAppwallAd));
	}

	@Override
	public boolean wasLogin() {
		return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("was_login", false);
	}

	@Override
	public boolean isAcceptReceiveNewsletters() {
		return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("is_accept_receive_newslatters", false);
	}

	/**
	 * Checks readiness and auth, then submits the server update as one serial command.
	 */
	@Override
	public CommandFutureResult enableMetaThreadsOnServer(List<MetaThreadEnableState> metaThreads)
			throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException {
		getAccessChecker().checkDataManagerReady().checkAuth();
		return submitCommand(SerialCommand.wrap(new NewEnableMetaThreadsOnServerCommand(getApplication(), getMailboxContext(), metaThreads)));
	}

	/**
	 * Wraps the ordered-folder query in a DatabaseCommandGroup; LoadFoldersCallback receives the
	 * result.
	 */
	@Override
	public void loadOrderedFolders(@NonNull String accountName, @NonNull final FoldersManager.LoadFoldersListener listener) {
		executeCommandWithCallback(DatabaseCommandGroup.wrap(new LoadOrderedFoldersForFilter(getApplication(), accountName, "index")),
				new LoadFoldersCallback(listener));
	}

	/**
	 * A null result is delivered as a null list; any other result is cast to a list.
	 */
	@Override
	public void loadMyTargetAds(List<AppwallAdWrapper> adWrapperList,
			final DataManager.Callback<MyTargetAdsManager.LoadAdsListener> callback) {
		executeCommandWithCallback(new LoadMyTargetAdsCommand(getApplication(), adWrapperList), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				Object result = command.getResult();
				// The cast runs only for a non-null result.
				final List list = result != null ? (List) result : null;
				callback.handle(new DataManager.Call<MyTargetAdsManager.LoadAdsListener>() {
					@Override
					public void call(MyTargetAdsManager.LoadAdsListener callee) {
						callee.onCompleted(list);
					}
				});
			}
		});
	}

	/**
	 * Runs the base auth handling and then always calls onFoldersLoaded, including for failed
	 * loads.
	 */
	private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

		public FoldersRequestCompleted(AccessCallBackHolder callBackHolder, MailboxProfile profile,
				DataManager dataManager) {
			super(callBackHolder, profile, dataManager);
		}

		@Override
		public void onCommandCompleted(Command command) {
			super.onCommandCompleted(command);
			DefaultDataManagerImpl.this.onFoldersLoaded();
		}
	}

	/**
	 * Removes the profile from the object cache and switches away from it. It runs last in each
	 * retry group, after that profile's stored data has been deleted.
	 */
	private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

		public SwitchToNextAccountCmd(MailboxProfile params) {
			super(params);
		}

		@Override
		protected Void onExecute(ExecutorSelector executorSelector) {
			MailboxProfile profile = getParams();
			DefaultDataManagerImpl.this.getObjectCache().remove(MailboxProfile.class, profile.getLogin());
			DefaultDataManagerImpl.this.switchToNextProfile(profile);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
			// Runs on the "COMPUTATION" executor.
			return executorSelector.getExecutor("COMPUTATION");
		}
	}

	/**
	 * Initialization group: the base init command comes first, followed by one cleanup group for
	 * each system account still marked as deleting. After the last of them a shrink is appended
	 * once.
	 */
	private class LogoutRetryCommandGroup extends CommandGroup implements CommonDataManager.DataManagerInitializationCommand {

		private final Command baseCommand;
		/**
		 * True until the shrink has been appended; it stays false when no cleanup groups were
		 * built, so initialization then skips the shrink.
		 */
		private boolean hasRetryCommands;

		public LogoutRetryCommandGroup(Command baseCommand) {
			this.baseCommand = baseCommand;
			addCommand(baseCommand);
			List<Command> retryCommands = buildRetryCommands();
			hasRetryCommands = retryCommands.size() > 0;
			for (Command retryCommand : retryCommands) {
				addCommand(retryCommand);
			}
		}

		/**
		 * Finds accounts of the app type that still carry the deleting mark and builds a cleanup
		 * group for the profile found under each name.
		 */
		private List<Command> buildRetryCommands() {
			List<Command> result = new ArrayList<Command>();
			AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(DefaultDataManagerImpl.this.getApplication());
			for (Account account : wrapper.getAccountsByType("com.my.mail")) {
				if (Authenticator.isDeleting(wrapper, account)) {
					result.add(createRetryCommand(DefaultDataManagerImpl.this.findProfileByLogin(account.name)));
				}
			}
			return result;
		}

		/**
		 * Clears the account manager entry, the stored profile, the logout state, the cached data
		 * and the image cache for the profile, and then switches away from it.
		 */
		private Command createRetryCommand(final MailboxProfile profile) {
			return new CommandGroup() {
				{
					Application application = DefaultDataManagerImpl.this.getApplication();
					addCommand(new ClearAccountManagerCommand(new ClearAccountManagerCommand.Params(application, profile.getLogin())));
					addCommand(new DeleteProfileCommand(application, profile));
					addCommand(DefaultDataManagerImpl.this.createLogoutCommand(profile));
					addCommand(new RemoveAccountDataFromCacheCommand(DefaultDataManagerImpl.this.getObjectCache(), profile.getLogin()));
					ImageLoader imageLoader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
					if (imageLoader != null) {
						addCommand(imageLoader.createClearCacheCommand(application));
					}
					addCommand(new SwitchToNextAccountCmd(profile));
				}
			};
		}

		/**
		 * The base command must implement DataManagerInitializationCommand, since its answer is
		 * returned here.
		 */
		@Override
		public boolean isAllAccountsInAccountManager() {
			return ((CommonDataManager.DataManagerInitializationCommand) baseCommand).isAllAccountsInAccountManager();
		}

		@Override
		@androidx.annotation.Nullable
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
			// After each command runs, the group checks whether it is now empty. Appending the
			// shrink at that point makes it run after all cleanup groups, and resetting the flag
			// keeps it from being appended again.
			Object result = super.onExecuteCommand(command, executorSelector);
			// the shrink runs once, after the last retried logout
			if (!hasMoreCommands() && hasRetryCommands) {
				addCommand(DefaultDataManagerImpl.this.createShrinkCommand());
				hasRetryCommands = false;
			}
			return (T) result;
		}
	}

	/**
	 * A Result.Success carries the reply info; any other result gives an empty info with the flag
	 * false, so the listener is always called.
	 */
	private static class SmartReplyLoadedListener implements OnCommandCompleted {

		private final ReplyContainer container;
		private final DataManager.SmartReplyListener listener;

		private SmartReplyLoadedListener(ReplyContainer container, DataManager.SmartReplyListener listener) {
			this.container = container;
			this.listener = listener;
		}

		@Override
		public void onCommandCompleted(Command command) {
			Object result = command.getResult();
			SmartReplyInfo info = result instanceof ru.pelraro.mailbox.cmd.Result.Success
					? (SmartReplyInfo) ((ru.pelraro.mailbox.cmd.Result.Success) result).getValue()
					: new SmartReplyInfo(Collections.emptyList(), false);
			listener.onSmartRepliesLoaded(container, info);
		}
	}

	/**
	 * Shared reply mapper for the token and phone commands: OK carries a TokenResult whose id,
	 * phone and code length are delivered; any other status goes through toRequestError.
	 */
	private static class RequestCommandListener implements OnCommandCompleted {

		private final DataManager.Callback<DataManager.AccountActionListener> callback;

		private RequestCommandListener(DataManager.Callback<DataManager.AccountActionListener> callback) {
			this.callback = callback;
		}

		@Override
		public void onCommandCompleted(Command command) {
			CommandStatus result = (CommandStatus) command.getResult();
			if (result instanceof CommandStatus.OK) {
				final TokenResult tokenResult = (TokenResult) ((CommandStatus.OK) result).getData();
				callback.handle(new DataManager.Call<DataManager.AccountActionListener>() {
					@Override
					public void call(DataManager.AccountActionListener callee) {
						callee.onTokensReceived(tokenResult.getId(), tokenResult.getPhone(), tokenResult.getCodeLength());
					}
				});
			} else {
				final RequestError error = DefaultDataManagerImpl.toRequestError(result);
				callback.handle(new DataManager.Call<DataManager.AccountActionListener>() {
					@Override
					public void call(DataManager.AccountActionListener callee) {
						callee.onActionError(error);
					}
				});
			}
		}
	}

	/**
	 * Reacts to spam removal: a database response without an error triggers a forced, urgent
	 * offline sync of the current login; anything else shows a generic error message.
	 */
	private static class RemoveSpamObserver implements OnCommandCompleted {

		private final Context context;

		private RemoveSpamObserver(Context context) {
			this.context = context;
		}

		private boolean isSuccessful(Object result) {
			return result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse) result).hasError();
		}

		private void requestSync() {
			Bundle bundle = new Bundle();
			bundle.putBoolean("sync_force_extra", true);
			bundle.putBoolean("sync_urgent_extra", true);
			// The shared manager instance must be a DefaultDataManagerImpl for the cast to
			// succeed.
			DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
			dataManager.requestSyncOfflineData(dataManager.getCurrentLogin(), bundle);
		}

		@Override
		public void onCommandCompleted(Command command) {
			if (isSuccessful(command.getResult())) {
				requestSync();
			} else {
				showError();
			}
		}

		public void showError() {
			AbstractErrorReporter.from(context).builder().withMessage(context.getString(com.my.mail.R.string.operation_unsuccess))
					.error().show();
		}
	}

	/**
	 * Runs the listener's asynchronous part on the "SYNC" executor once the arbiter has resumed,
	 * so the logout flows can block on their cleanup there without holding the main thread.
	 */
	private static class OnRequestArbiterResumedCommand extends Command<DataManager.RequestArbiterStateListener, Void> {

		public OnRequestArbiterResumedCommand(DataManager.RequestArbiterStateListener params) {
			super(params);
		}

		@Override
		@androidx.annotation.Nullable
		protected Void onExecute(ExecutorSelector executorSelector) {
			getParams().onExecutorSelected(executorSelector);
			return null;
		}

		@Override
		@NonNull
		protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
			return executorSelector.getExecutor("SYNC");
		}
	}

	/**
	 * Connects to the credentials service, saves a password-free credential and turns off
	 * automatic sign-in.
	 */
	@LogConfig(logLevel = Level.D, logTag = "SmartLockLogoutConnectionCallback")
	private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

		private static final Log LOG = Log.getLog(SmartLockLogoutConnectionCallback.class);
		private GoogleApiClient client;
		private Credential credential;
		/**
		 * Counts answered calls; onConnected issues two of them.
		 */
		private int results;

		@Override
		public void onResult(Status status) {
			LOG.d("onResult, status =" + status);
			// both calls have answered: the client is no longer needed
			if (++results == 2) {
				client.disconnect();
			}
		}

		/**
		 * Both calls share this callback, so each answer passes through onResult.
		 */
		@Override
		public void onConnected(Bundle bundle) {
			CredentialsApi api = Auth.CredentialsApi;
			api.save(client, credential).setResultCallback(this);
			api.disableAutoSignIn(client).setResultCallback(this);
			LOG.d("onConnected");
		}

		/**
		 * A failed connection is only logged; neither call is made.
		 */
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			LOG.d("onConnectionFailed");
		}

		@Override
		public void onConnectionSuspended(int i) {
			LOG.d("onConnectionSuspended");
		}
	}

	/**
	 * Checked variant: a cancelled command gets the auth handling but is not forwarded to the
	 * listener.
	 */
	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

		public OnAuthCommandCompletedWithListener(AccessCallBackHolder callBackHolder, MailboxProfile profile,
				DataManager dataManager, OnCommandCompleted listener) {
			super(callBackHolder, profile, dataManager, listener);
		}

		@Override
		protected boolean shouldNotifyListener(Command command) {
			return !command.isCancelled();
		}
	}

	/**
	 * Runs the auth handling of OnAuthorizedCommandCompleted and then forwards every completed
	 * command, cancelled ones included, to the wrapped listener if there is one.
	 */
	@LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
	public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

		private static final Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);
		private final OnCommandCompleted listener;

		public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder callBackHolder,
				MailboxProfile profile, DataManager dataManager, OnCommandCompleted listener) {
			super(callBackHolder, profile, dataManager);
			this.listener = listener;
		}

		@Override
		public void onCommandCompleted(Command command) {
			// The base handling runs before the listener, so auth problems are processed first.
			super.onCommandCompleted(command);
			if (shouldNotifyListener(command)) {
				LOG.d("onCommandCompleted listener = " + this.listener);
				OnCommandCompleted listener = this.listener;
				if (listener != null) {
					listener.onCommandCompleted(command);
				}
			}
		}

		/**
		 * Subclasses override this to filter completions; here every completion is forwarded.
		 */
		protected boolean shouldNotifyListener(Command command) {
			return true;
		}
	}

	/**
	 * Forwards only loads that were not cancelled to the notifier.
	 */
	private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {

		private final MessageContentReadyNotifier notifier;

		private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
			this.notifier = notifier;
		}

		@Override
		public void onCommandCompleted(Command command) {
			if (!command.isCancelled()) {
				notifier.onMessageReceived((GetMailMessageCmd) command);
			}
		}
	}

	/**
	 * Waits for both banners and the message content before notifying the callback.
	 */
	private static class MessageContentReadyNotifier {

		/**
		 * Banners may be null when their query did not return OK.
		 */
		private BannersContent topBanner;
		private BannersContent bottomBanner;
		private GetMailMessageCmd messageCommand;
		/**
		 * Records which of the three answers has arrived; a repeated answer does not add a second
		 * entry.
		 */
		private final Set<Events> receivedEvents = new HashSet<>();
		private final DataManager.Callback<DataManager.OnGetMessageCompleteListener> callback;

		MessageContentReadyNotifier(@NonNull DataManager.Callback<DataManager.OnGetMessageCompleteListener> callback) {
			this.callback = callback;
		}

		/**
		 * Waits until all three events are recorded. An OK message then delivers its content with
		 * both banners; any other status is logged and reported as an error, except NO_MSG, which
		 * is reported with the error flag false.
		 */
		private void notifyIfReady() {
			if (receivedEvents.size() == Events.values().length) {
				if (messageCommand.getResult() instanceof CommandStatus.OK) {
					final MailMessageContent content = (MailMessageContent) ((CommandStatus.OK) messageCommand.getResult()).getData();
					callback.handle(new DataManager.Call<DataManager.OnGetMessageCompleteListener>() {
						@Override
						public void call(DataManager.OnGetMessageCompleteListener callee) {
							callee.onMessageLoaded(content, MessageContentReadyNotifier.this.topBanner,
									MessageContentReadyNotifier.this.bottomBanner);
						}
					});
				} else {
					log.w("Command " + messageCommand.getClass().getSimpleName()
							+ " completed with non-OK status: " + messageCommand.getResult());
					// NO_MSG means the message is gone rather than broken, so isError is false
					// only for that status.
					final boolean isError = !(messageCommand.getResult() instanceof MailCommandStatus.NO_MSG);
					callback.handle(new DataManager.Call<DataManager.OnGetMessageCompleteListener>() {
						@Override
						public void call(DataManager.OnGetMessageCompleteListener callee) {
							callee.onMessageError(isError);
						}
					});
				}
			}
		}

		/**
		 * Each receive method stores its value before marking, so notifyIfReady sees the stored
		 * values.
		 */
		private void markReceived(Events event) {
			receivedEvents.add(event);
		}

		void onBottomBannerReceived(BannersContent banner) {
			bottomBanner = banner;
			markReceived(Events.BOTTOM_BANNER_RECEIVED);
			notifyIfReady();
		}

		void onMessageReceived(GetMailMessageCmd cmd) {
			messageCommand = cmd;
			markReceived(Events.MESSAGE_CONTENT_RECEIVED);
			notifyIfReady();
		}

		void onTopBannerReceived(BannersContent banner) {
			topBanner = banner;
			markReceived(Events.TOP_BANNER_RECEIVED);
			notifyIfReady();
		}

		/**
		 * Three events: the count of values is what notifyIfReady compares against.
		 */
		private enum Events {
			TOP_BANNER_RECEIVED,
			BOTTOM_BANNER_RECEIVED,
			MESSAGE_CONTENT_RECEIVED
		}
	}
}
