/*
 * Counts entries per login in private preferences. Each increment reads the stored count, which is
 * 0 when absent, and asynchronously writes that count plus one.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserEntranceCounter {

    private final SharedPreferences preferences;

    private UserEntranceCounter(Context context) {
        preferences = context.getSharedPreferences("user_entrance_counter", Context.MODE_PRIVATE);
    }

    public static UserEntranceCounter from(Context context) {
        return new UserEntranceCounter(context);
    }

    public void increment(String login) {
        preferences.edit().putInt(login, preferences.getInt(login, 0) + 1).apply();
    }
}
