/*
 * Holds a mailbox profile and folder id and raises a dirty flag whenever either is set. It also
 * hands out the commands for background sync, folder loading and logout. The fields are volatile
 * and the flag is an AtomicBoolean, so a thread polling isDirty sees a change made on another
 * thread. reset lowers the flag once the change has been handled. Feature queries pass this
 * context to the MailFeature, and isActiveAccount checks the account store without any instance.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.Locator;

/** Snapshots copy the profile and folder but share the dirty flag, so resetting a snapshot resets the live context. */
public class BaseMailboxContext implements MailboxContext {

    /**
     * One stateless factory serves every context, since each method takes its inputs as arguments.
     */
    private static final CommandFactory COMMAND_FACTORY = new DefaultCommandFactory();
    private final AtomicBoolean dirty;
    @Nullable
    private volatile MailboxProfile profile;
    private volatile long folderId;

    public BaseMailboxContext(@Nullable MailboxProfile profile) {
        this(profile, 0L, new AtomicBoolean());
    }

    private BaseMailboxContext(@Nullable MailboxProfile profile, long folderId, AtomicBoolean dirty) {
        this.profile = profile;
        this.folderId = folderId;
        this.dirty = dirty;
    }

    /**
     * True only for a non-empty login that has an account of the app's type and is not being
     * deleted. A null or empty login returns false before hasAccount is ever called.
     */
    public static boolean isActiveAccount(Context context, @Nullable String login) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
        return !TextUtils.isEmpty(login) && Authenticator.hasAccount(wrapper, login)
                && !Authenticator.isDeleting(wrapper, new Account(login, Authenticator.ACCOUNT_TYPE));
    }

    @Nullable
    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    /**
     * Any call raises the flag, even one that stores the same profile again or stores null.
     */
    public void setProfile(@Nullable MailboxProfile profile) {
        this.profile = profile;
        dirty.set(true);
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
        dirty.set(true);
    }

    /**
     * Changes the theme on the profile object in place without raising the dirty flag. With no
     * profile, it does nothing.
     */
    public void setTheme(String theme) {
        MailboxProfile current = profile;
        if (current != null) {
            current.setTheme(theme);
        }
    }

    /**
     * The copy takes the current profile reference and folder id, so later setters on this context
     * leave it unchanged. Both contexts still point to the same profile object, though, so
     * setTheme on either is visible through both.
     */
    public MailboxContext snapshot() {
        return new BaseMailboxContext(profile, folderId, dirty);
    }

    @Override
    public boolean isDirty() {
        return dirty.get();
    }

    @Override
    public void reset() {
        dirty.set(false);
    }

    @Override
    public CommandFactory getCommandFactory() {
        return COMMAND_FACTORY;
    }

    @SafeVarargs
    @Override
    public final <P> boolean isFeatureEnabled(MailFeature<P> feature, P... params) {
        return feature.isEnabledFor(this, params);
    }

    @SafeVarargs
    @Override
    public final <P> boolean isFeatureSupported(MailFeature<P> feature, P... params) {
        return feature.isEnabledFor(this, params);
    }

    /**
     * Builds the commands for one context: a sync of local changes for background work, a
     * FoldersLoader for loading, and a LogoutCommand for the profile's login, which needs a
     * non-null profile.
     */
    private static class DefaultCommandFactory implements CommandFactory {

        @Override
        public Command<?, ?> createBackgroundCommand(Context context, MailboxContext mailboxContext) {
            return SyncCommandBuilder.from(context).createSyncLocalChangesCommand(mailboxContext);
        }

        @Override
        public Command<?, ?> createLoadCommand(Context context, MailboxContext mailboxContext) {
            return new FoldersLoader(context, mailboxContext);
        }

        @Override
        public Command<?, ?> createLogoutCommand(Context context, MailboxProfile profile) {
            return new LogoutCommand(context, profile.getLogin());
        }
    }

    /** Revokes the token the account held when built: logout removes the account before this runs. */
    private static class LogoutCommand extends Command<String, CommandStatus<?>> {

        private final Context context;

        LogoutCommand(Context context, String login) {
            // peekAuthToken reads the cached token without prompting and gives null when none is
            // cached. That null becomes the params, and onExecute then succeeds without doing
            // anything.
            super(AccountManager.get(context).peekAuthToken(new Account(login, Authenticator.ACCOUNT_TYPE), Authenticator.TOKEN_TYPE));
            // Keeps the application context so the command does not hold a shorter-lived context
            // such as an Activity.
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            String token = getParams();
            // With no token there is nothing to revoke locally or on the server, so the logout
            // counts as done.
            if (token == null) {
                return new CommandStatus.OK<>();
            }
            // The local copy is invalidated before the server call, so it is dropped even if the
            // request below fails.
            AccountManager.get(context).invalidateAuthToken(Authenticator.ACCOUNT_TYPE, token);
            try {
                NetworkService.Response response = Locator.locate(context, NetworkServiceFactory.class).create()
                        .post("auth/logout", token, NetworkCommand.params());
                // A non-success response puts its code into ERROR. An IOException, such as no
                // connection, maps to NO_NETWORK instead.
                return response.isSuccessful() ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>(response.getCode());
            } catch (IOException e) {
                return new NetworkCommandStatus.NO_NETWORK<>();
            }
        }
    }
}
