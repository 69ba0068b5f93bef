package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

/**
 * A wrapper whose writes bypass the user-data listeners; used where listeners must not react (start-up).
 */
public class BypassAccountManagerWrapper extends AccountManagerWrapper {

    public BypassAccountManagerWrapper(Context context) {
        super(context);
    }

    @Override
    protected void notifyUserDataChanged(Account account, String key, String value) {
    }
}
