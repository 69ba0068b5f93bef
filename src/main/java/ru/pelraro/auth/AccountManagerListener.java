/*
 * Callback for account user-data changes. dispatch posts onUserDataChanged to the listener's
 * handler, so it runs on that handler's thread.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/** Called on the given handler. */
public abstract class AccountManagerListener {

    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);

    /**
     * Package-private, so only code in this package, such as AccountManagerWrapper, can trigger a
     * dispatch.
     */
    void dispatch(final Account account, final String key, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUserDataChanged(account, key, value);
            }
        });
    }
}
