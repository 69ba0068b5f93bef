package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ClickerTokenManagerImpl {

    private static ClickerTokenManagerImpl instance;
    private final SharedPreferences preferences;

    private ClickerTokenManagerImpl(Context context) {
        preferences = context.getSharedPreferences("clicker_token", Context.MODE_PRIVATE);
    }

    public static synchronized ClickerTokenManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ClickerTokenManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    public void updateToken(String login) {
        if (login != null && !login.equals(preferences.getString("login", null))) {
            preferences.edit().putString("login", login).putString("token", UUID.randomUUID().toString()).apply();
        }
    }
}
