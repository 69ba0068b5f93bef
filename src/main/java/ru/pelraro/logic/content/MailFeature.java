/*
 * Feature flags decided per mailbox profile. Each constant is an instance whose isEnabled answers
 * for one profile, and the Context-typed ones read an Android context from the first parameter.
 * Callers go through isEnabledFor, which first demands a profile with a non-empty login, so on
 * that path each feature gets a profile with a login. A Context-typed feature called with no
 * arguments throws on reading params[0].
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/** IMAP-transport accounts lack the server features; OAuth (external) accounts lack the own-mailbox ones. */
public abstract class MailFeature<P> {

    /** Profile with a login; the account-manager part is checked by the callers. */
    public static final MailFeature<Void> PROFILE_AUTHORIZED = new MailFeature<Void>() {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Void... params) {
            // Always true, so the answer rests only on the profile-and-login check in
            // isEnabledFor.
            return true;
        }
    };
    /**
     * An alias: PROFILE_ACTIVE and PROFILE_AUTHORIZED are the same object and always give the same
     * answer.
     */
    public static final MailFeature<Void> PROFILE_ACTIVE = PROFILE_AUTHORIZED;
    public static final MailFeature<Void> LEGACY_TRANSPORT = new MailFeature<Void>() {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Void... params) {
            // True only for IMAP transport, the exact opposite of ServerTransportFeature.
            return profile.getTransportType() == MailboxProfile.TransportType.IMAP;
        }
    };
    /**
     * VIRTUAL_FOLDERS and METATHREADS are separate instances with the same rule, so they give the
     * same answer but are not equal as objects.
     */
    public static final MailFeature<Void> VIRTUAL_FOLDERS = new ServerTransportFeature();
    public static final MailFeature<Void> METATHREADS = new ServerTransportFeature();
    public static final MailFeature<Context> TO_MYSELF_METATHREAD = new MailFeature<Context>() {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Context... params) {
            // Calls METATHREADS.isEnabled directly, skipping its isEnabledFor check, which the
            // outer call has already made; the context must come in params[0].
            return METATHREADS.isEnabled(profile) && isOwnMailbox(profile, params[0]);
        }
    };
    /**
     * CLICKER_TOKEN and PORTAL share the own-mailbox rule: enabled for any account type but OAUTH.
     */
    public static final MailFeature<Context> CLICKER_TOKEN = new OwnMailboxFeature();
    public static final MailFeature<Context> PORTAL = new OwnMailboxFeature();
    public static final MailFeature<Context> REGISTERED_LOGIN = new MailFeature<Context>() {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Context... params) {
            // Asks the account manager on each call whether an account for this login exists.
            return Authenticator.hasAccount(Authenticator.getAccountManagerWrapper(params[0]), profile.getLogin());
        }
    };
    /** The server reported the mailbox disabled (user data "mailbox_disabled"). */
    public static final MailFeature<Context> DISABLED_MAILBOX = new MailFeature<Context>() {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Context... params) {
            // Boolean.parseBoolean gives true only for the text "true" in any letter case; a null
            // value, as when the key was never set, gives false.
            return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(params[0])
                    .getUserData(new Account(profile.getLogin(), Authenticator.ACCOUNT_TYPE), "mailbox_disabled"));
        }
    };

    @SafeVarargs
    public final boolean isEnabledFor(MailboxContext context, P... params) {
        MailboxProfile profile = context.getProfile();
        // Example: a profile with an empty login gives false before isEnabled runs, whatever the
        // feature.
        return profile != null && !TextUtils.isEmpty(profile.getLogin()) && isEnabled(profile, params);
    }

    protected abstract boolean isEnabled(MailboxProfile profile, P... params);

    static boolean isOwnMailbox(MailboxProfile profile, Context context) {
        // Any account type other than OAUTH counts as an own mailbox.
        return Authenticator.getAccountType(profile.getLogin(), Authenticator.getAccountManagerWrapper(context))
                != Authenticator.Type.OAUTH;
    }

    private static class ServerTransportFeature extends MailFeature<Void> {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Void... params) {
            return profile.getTransportType() != MailboxProfile.TransportType.IMAP;
        }
    }

    private static class OwnMailboxFeature extends MailFeature<Context> {
        @Override
        protected boolean isEnabled(MailboxProfile profile, Context... params) {
            return isOwnMailbox(profile, params[0]);
        }
    }
}
