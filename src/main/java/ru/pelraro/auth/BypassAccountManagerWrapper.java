package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

/** Writes bypass the user-data listeners; for start-up, where they must not react. */
public class BypassAccountManagerWrapper extends AccountManagerWrapper {

    public BypassAccountManagerWrapper(Context context) {
        super(context);
    }

    @Override
    protected void notifyUserDataChanged(Account account, String key, String value) {
    }
}
