/*
 * Stores the PIN hash as user data on each account of the app's account type. save writes the same
 * value to all of them, and a null PinCode clears it on each one. getPinHash returns the first
 * hash it finds.
 */
package ru.pelraro.pin;

import android.accounts.Account;
import android.app.Application;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/** The PIN hash lives in the user data of every app account, so with no account there is no PIN. */
public class AccountManagerPinStorage {

    private static final String KEY = "pin_code_hash";
    private final Application application;

    public AccountManagerPinStorage(Application application) {
        this.application = application;
    }

    public void save(@Nullable PinCode pinCode) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(application);
        for (Account account : wrapper.getAccountsByType(Authenticator.ACCOUNT_TYPE)) {
            wrapper.setUserData(account, KEY, pinCode == null ? null : pinCode.getHash());
        }
    }

    @Nullable
    public String getPinHash() {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(application);
        // An account added after the last save has no hash, so the loop keeps looking past
        // accounts that return null.
        for (Account account : wrapper.getAccountsByType(Authenticator.ACCOUNT_TYPE)) {
            String hash = wrapper.getUserData(account, KEY);
            if (hash != null) {
                return hash;
            }
        }
        return null;
    }
}
