package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Holds the token that marks the app's outgoing link clicks; it follows the active login and is
 * renewed when that login changes.
 */
@LogConfig(logTag = "ClickerTokenManagerImpl")
public class ClickerTokenManagerImpl {

    private static final Log LOG = Log.getLog(ClickerTokenManagerImpl.class);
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
        if (login == null || login.equals(preferences.getString("login", null))) {
            return;
        }
        LOG.d("Renewing clicker token");
        preferences.edit().putString("login", login)
                .putString("token", java.util.UUID.randomUUID().toString()).apply();
    }

    public String getToken() {
        return preferences.getString("token", null);
    }
}
