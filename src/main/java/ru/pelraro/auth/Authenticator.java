/*
 * Static helpers for this app's accounts: a shared wrapper per application, a sign-in call against
 * the server, and reads and writes of the account type, the being-deleted mark and the auth token.
 * Account writes here go through getAccountManagerWrapper's shared instance, so the user-data
 * listeners registered on it see them.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.io.IOException;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.Locator;

public class Authenticator {

    public static final String ACCOUNT_TYPE = "com.my.mail";
    public static final String TOKEN_TYPE = "ru.pelraro.mpop.token";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DELETED = "account_key_deleted";
    private static final String VALUE_DELETED = "account_value_deleted";
    /**
     * Identity of the context the cached wrapper was built for; compared by reference, not equals.
     */
    private static Context owner;
    private static AccountManagerWrapper currentWrapper;

    public enum Type {
        DEFAULT, OAUTH, SMS
    }

    /** One wrapper per application, so its listeners hear every write made through it. */
    public static synchronized AccountManagerWrapper getAccountManagerWrapper(Context context) {
        // Falls back to the given context when it has no application context. Two activities of
        // one app resolve to the same object and so share the wrapper.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (owner != app) {
            owner = app;
            currentWrapper = new AccountManagerWrapper(app);
        }
        return currentWrapper;
    }

    public static Type getAccountType(String login, @Nullable AccountManagerWrapper wrapper) {
        if (wrapper == null || TextUtils.isEmpty(login)) {
            return Type.DEFAULT;
        }
        String type = wrapper.getUserData(new Account(login, ACCOUNT_TYPE), KEY_TYPE);
        // The stored value is a Type name written by addOrUpdateAccount; valueOf throws
        // IllegalArgumentException if it holds anything else.
        return type == null ? Type.DEFAULT : Type.valueOf(type);
    }

    /** Signs in on the server (auth/token); answers with the AccountManager keys an authenticator returns. Blocks. */
    public static Bundle signIn(Context context, String login, String password) throws IOException, SignInException {
        NetworkService service = Locator.locate(context, NetworkServiceFactory.class).create();
        NetworkService.Response response = service.post("auth/token", null, NetworkCommand.params("login", login, "password", password));
        // When the response is not successful, its code goes into the message, e.g. "Sign-in
        // refused: HTTP 401".
        if (!response.isSuccessful()) {
            throw new SignInException("Sign-in refused: HTTP " + response.getCode());
        }
        Bundle result = new Bundle();
        try {
            // A JSON answer missing login or token ends as a SignInException rather than a
            // JSONException.
            result.putString(AccountManager.KEY_ACCOUNT_NAME, response.getJson().getString("login"));
            result.putString(AccountManager.KEY_AUTHTOKEN, response.getJson().getString("token"));
        } catch (JSONException e) {
            throw new SignInException("Bad sign-in answer: " + e.getMessage());
        }
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
        result.putString(AccountManager.KEY_PASSWORD, password);
        return result;
    }

    /** The account also loses the marks of an interrupted removal and of ended sessions. */
    public static Account addOrUpdateAccount(Context context, String login, @Nullable String password,
                                             @Nullable String token, Type type) {
        AccountManagerWrapper wrapper = getAccountManagerWrapper(context);
        Account account = new Account(login, ACCOUNT_TYPE);
        // addAccountExplicitly returns false when the account already exists. The password is then
        // replaced only if a new one was given, and a null password keeps the old one.
        if (!wrapper.addAccountExplicitly(account, password, new Bundle()) && password != null) {
            wrapper.setPassword(account, password);
        }
        wrapper.setUserData(account, KEY_TYPE, type.name());
        // These writes go through the shared wrapper, so listeners for each key are notified even
        // when the value is cleared to null.
        wrapper.setUserData(account, KEY_DELETED, null);
        wrapper.setUserData(account, "key_unauthorized", null);
        if (token != null) {
            wrapper.setAuthToken(account, TOKEN_TYPE, token);
        }
        return account;
    }

    public static void markDeleting(AccountManagerWrapper wrapper, Account account) {
        wrapper.setUserData(account, KEY_DELETED, VALUE_DELETED);
    }

    /**
     * Exact, case-sensitive match of the account name among this app's account type.
     */
    public static boolean hasAccount(AccountManagerWrapper wrapper, String login) {
        for (Account account : wrapper.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(login)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeleting(AccountManagerWrapper wrapper, Account account) {
        return VALUE_DELETED.equals(wrapper.getUserData(account, KEY_DELETED));
    }

    public static class SignInException extends Exception {
        public SignInException(String message) {
            super(message);
        }
    }
}
