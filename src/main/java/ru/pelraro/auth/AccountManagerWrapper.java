/*
 * Wraps the system AccountManager and adds per-key listeners. setUserData writes the value, then
 * dispatches it to every listener registered for that key, each on its own handler. Every other
 * call passes straight through without notifying anyone.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** User-data writes are reported to the listeners added for their key. */
public class AccountManagerWrapper {

    private final AccountManager accountManager;
    /**
     * Keyed by user-data key; a listener added twice is notified twice. Guarded by synchronizing
     * on the map itself.
     */
    private final Map<String, List<AccountManagerListener>> listeners = new HashMap<>();

    public AccountManagerWrapper(Context context) {
        // Application context, so a wrapper built from an activity does not keep that activity
        // alive.
        accountManager = AccountManager.get(context.getApplicationContext());
    }

    public Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }

    public boolean addAccountExplicitly(Account account, String password, Bundle userData) {
        return accountManager.addAccountExplicitly(account, password, userData);
    }

    public String getPassword(Account account) {
        return accountManager.getPassword(account);
    }

    public void setPassword(Account account, String password) {
        accountManager.setPassword(account, password);
    }

    public String peekAuthToken(Account account, String tokenType) {
        return accountManager.peekAuthToken(account, tokenType);
    }

    public void setAuthToken(Account account, String tokenType, String token) {
        accountManager.setAuthToken(account, tokenType, token);
    }

    public String getUserData(Account account, String key) {
        return accountManager.getUserData(account, key);
    }

    public void setUserData(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
        // Only this method notifies; user data given to addAccountExplicitly, passwords and tokens
        // reach no listener.
        notifyUserDataChanged(account, key, value);
    }

    @SuppressWarnings("deprecation")
    public void removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        accountManager.removeAccount(account, callback, handler);
    }

    public void addUserDataListener(String key, AccountManagerListener listener) {
        synchronized (listeners) {
            List<AccountManagerListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            list.add(listener);
        }
    }

    /**
     * Protected so subclasses can silence notifications, as BypassAccountManagerWrapper does with
     * an empty override.
     */
    protected void notifyUserDataChanged(Account account, String key, String value) {
        List<AccountManagerListener> list;
        synchronized (listeners) {
            // Copied under the lock and dispatched after it is released, so listeners can be added
            // during a dispatch without disturbing the loop.
            list = listeners.containsKey(key) ? new ArrayList<>(listeners.get(key)) : null;
        }
        if (list != null) {
            for (AccountManagerListener listener : list) {
                listener.dispatch(account, key, value);
            }
        }
    }
}
