/*
 * Keeps a login's used and total byte counts as user data on the app's account and reads them
 * back. store writes both counts as decimal strings. getCloudInfo rebuilds a UserMailCloudInfo
 * from them, and hasCloudInfo is true only when that rebuild returns one.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.UserMailCloudInfo;

public class AppCloudInfoProvider {

    /**
     * These keys hold the two counts in the account's user data; readers and writers must use the
     * same pair.
     */
    private static final String KEY_USED = "cloud_used_bytes";
    private static final String KEY_TOTAL = "cloud_total_bytes";
    private final Context context;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
    }

    public boolean hasCloudInfo(MailboxContext mailboxContext) {
        return getCloudInfo(mailboxContext) != null;
    }

    @Nullable
    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        // A context without a login has no account to read from, so it reports no info.
        String login = MailboxContextUtil.getLogin(mailboxContext);
        if (login == null) {
            return null;
        }
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
        Account account = new Account(login, Authenticator.ACCOUNT_TYPE);
        String used = wrapper.getUserData(account, KEY_USED);
        String total = wrapper.getUserData(account, KEY_TOTAL);
        // Both counts must be present; a stored used count with no total, for example, gives null
        // rather than a partial result. A value that is not a decimal long makes parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(used) || TextUtils.isEmpty(total)) {
            return null;
        }
        return new UserMailCloudInfo(Long.parseLong(used), Long.parseLong(total));
    }

    /** GetCloudInfoCommand stores each answer here. */
    public void store(String login, UserMailCloudInfo info) {
        // A null login writes nothing.
        if (login != null) {
            AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context);
            Account account = new Account(login, Authenticator.ACCOUNT_TYPE);
            wrapper.setUserData(account, KEY_USED, String.valueOf(info.getUsedBytes()));
            wrapper.setUserData(account, KEY_TOTAL, String.valueOf(info.getTotalBytes()));
        }
    }
}
