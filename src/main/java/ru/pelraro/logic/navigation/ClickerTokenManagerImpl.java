package ru.pelraro.logic.navigation;

import android.content.Context;

/** Nothing reads a clicker token yet, so none is kept. */
public class ClickerTokenManagerImpl {

    private static final ClickerTokenManagerImpl INSTANCE = new ClickerTokenManagerImpl();

    public static ClickerTokenManagerImpl getInstance(Context context) {
        return INSTANCE;
    }

    public void updateToken(String login) {
    }
}
