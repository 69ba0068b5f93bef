/*
 * Runs in two arbiter-driven phases. onStateChanged runs on the UI thread and drops each account's
 * credentials, context, profile data and quotas, moves off the current profile if it was logged
 * out, and notifies listeners. onExecutorSelected then runs the stored-data cleanup, the server
 * logouts and a shrink on the given executor. The map of logout commands, filled in the
 * constructor, links the phases.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.data.cmd.database.ClearUserProfileDataCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/** Logout of an account and its bound children: in-memory state first, then stored data, server logout and shrink. */
@LogConfig(logTag = "LogoutArbiterStateListener")
public class LogoutArbiterStateListener implements DataManager.RequestArbiterStateListener {

    private static final Log LOG = Log.getLog(LogoutArbiterStateListener.class);
    private final DefaultDataManagerImpl dataManager;
    private final MailboxContext mailboxContext;
    private final List<MailboxContext> accounts;
    @Nullable
    private final DataManager.LogoutLastAccountListener listener;
    @Nullable
    private final DataManager.LogoutAccountAsyncListener asyncListener;
    /** Built before the accounts are removed, so each still holds the account's session token. */
    private final Map<MailboxContext, Command<?, ?>> logoutCommands = new HashMap<>();

    public LogoutArbiterStateListener(DefaultDataManagerImpl dataManager, MailboxContext mailboxContext,
                                      List<MailboxContext> accounts, @Nullable DataManager.LogoutLastAccountListener listener,
                                      @Nullable DataManager.LogoutAccountAsyncListener asyncListener,
                                      @Nullable Command<?, ?> logoutCommand) {
        this.dataManager = dataManager;
        this.mailboxContext = mailboxContext;
        this.accounts = accounts;
        this.listener = listener;
        this.asyncListener = asyncListener;
        // The context that is the same object as mailboxContext uses the supplied logoutCommand
        // when there is one. Every other account, or all of them when logoutCommand is null, gets
        // a command from createLogoutCommand. The comparison is by reference, so an equal but
        // distinct context object gets a new command.
        for (MailboxContext context : accounts) {
            boolean self = context == mailboxContext && logoutCommand != null;
            logoutCommands.put(context, self ? logoutCommand : dataManager.createLogoutCommand(context.getProfile()));
        }
    }

    @Override
    @UiThread
    public void onStateChanged() {
        // The current profile is read before any account is dropped, so isLoggedOut checks the
        // profile that was current when logout began.
        MailboxProfile currentProfile = dataManager.getMailboxContext().getProfile();
        for (MailboxContext context : accounts) {
            dataManager.clearSmartLockCredential(context);
            dataManager.dropAccountContext(context);
            dataManager.clearProfileData(context.getProfile());
            new SharedPrefMailQuotasStorage(dataManager.getApplication(), context.getProfile().getLogin()).clear();
        }
        // a current profile that is not logged out here stays current
        MailboxProfile nextProfile = DefaultDataManagerImpl.isLoggedOut(currentProfile, accounts)
                ? dataManager.switchToNextProfile(currentProfile) : currentProfile;
        // nextProfile is null when no profile was found to switch to, or when there was no current
        // profile to keep. Either way, all account data is cleared and the listener hears true.
        if (nextProfile == null) {
            dataManager.clearAllAccountData();
        }
        // Removals are announced only after the switch and any full clear.
        for (MailboxContext context : accounts) {
            dataManager.notifyAccountRemoved(context.getProfile());
        }
        if (listener != null) {
            listener.onLogout(mailboxContext.getProfile(), nextProfile == null);
        }
    }

    @Override
    public void onExecutorSelected(ExecutorSelector executorSelector) {
        final Application application = dataManager.getApplication();
        // Commands are queued per account in a fixed order, ending with the logout command built
        // in the constructor. The server logout for each account therefore comes after its local
        // data removal.
        CommandGroup cleanup = new CommandGroup();
        for (MailboxContext context : accounts) {
            MailboxProfile profile = context.getProfile();
            cleanup.addCommand(new DeleteProfileCommand(application, profile));
            cleanup.addCommand(new ClearUserProfileDataCommand(application, profile.getLogin()));
            cleanup.addCommand(new RemoveAccountDataFromCacheCommand(dataManager.getObjectCache(), profile.getLogin()));
            cleanup.addCommand(new DeleteAllPendingSyncActionDbCmd(application, profile.getLogin()));
            ImageLoader imageLoader = Locator.from(application).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
            // A login with no image loader adds no cache-clearing command for that account.
            if (imageLoader != null) {
                cleanup.addCommand(imageLoader.createClearCacheCommand(application));
            }
            cleanup.addCommand(logoutCommands.get(context));
        }
        ObservableFuture<?> shrink = null;
        try {
            // This blocks until the whole group finishes. A failure goes to the general catch, so
            // the shrink is skipped.
            cleanup.execute(executorSelector).getOrThrow();
            // The shrink starts only after cleanup succeeds, and it gets at most one minute before
            // it is cancelled.
            shrink = dataManager.createShrinkCommand().execute(executorSelector);
            shrink.getOrThrow(1L, TimeUnit.MINUTES);
        } catch (TimeoutException e) {
            LOG.e("Shrink after logout timeout", e);
            shrink.cancel();
        } catch (Exception e) {
            LOG.e("Logout cleanup failed", e);
        } finally {
            // The finally block runs after success, timeout and failure alike, so asyncListener
            // hears completion every time, while errors are only logged.
            if (asyncListener != null) {
                asyncListener.onLogoutCompleted();
            }
        }
    }
}
