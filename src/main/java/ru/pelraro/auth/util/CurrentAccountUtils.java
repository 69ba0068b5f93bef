/*
 * Keeps the current account's login under one key in the default shared preferences. Writes go
 * through apply and so complete asynchronously, and getCurrentAccount returns null when nothing is
 * stored.
 */
package ru.pelraro.auth.util;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

public class CurrentAccountUtils {

    private static final String KEY = "current_account";

    public static void setCurrentAccount(Context context, String login) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, login).apply();
    }

    @Nullable
    public static String getCurrentAccount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
    }

    public static boolean isCurrentAccount(Context context, String login) {
        // A null login never matches, even when no current account is stored.
        return login != null && login.equals(getCurrentAccount(context));
    }

    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY).apply();
    }
}
