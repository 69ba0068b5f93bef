/*
 * Checks that the mailbox context's current profile is signed in, and throws an exception carrying
 * the login when it is not. checkAccess reads the profile from MailboxContext, builds an Android
 * Account of the authenticator's type from its login and asks the account manager wrapper about
 * it. Callers catch AuthAccessException and can read from it which login failed.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/** Granted for a profile whose account is in the account manager, holds a server token and is not being removed. */
public class AuthAccess {

    private final Context context;
    private final MailboxContext mailboxContext;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public void checkAccess() throws AuthAccessException {
        MailboxProfile profile = mailboxContext.getProfile();
        // A missing profile or login fails before the account manager is touched, so the exception
        // then carries a null login.
        if (profile == null || profile.getLogin() == null) {
            throw new AuthAccessException(null);
        }
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
        Account account = new Account(profile.getLogin(), Authenticator.ACCOUNT_TYPE);
        // The conditions short-circuit: the token is peeked only when the account exists and is
        // not being deleted, and any one failing condition throws.
        if (!Authenticator.hasAccount(wrapper, profile.getLogin()) || Authenticator.isDeleting(wrapper, account)
                || wrapper.peekAuthToken(account, Authenticator.TOKEN_TYPE) == null) {
            throw new AuthAccessException(profile.getLogin());
        }
    }

    public static class AuthAccessException extends Exception {

        @Nullable
        private final String login;

        public AuthAccessException(@Nullable String login) {
            // The login is joined into the message as is, so with no profile it reads "No
            // authorized account null".
            super("No authorized account " + login);
            this.login = login;
        }

        /** Null when there was no profile. */
        @Nullable
        public String getLogin() {
            return login;
        }
    }
}
