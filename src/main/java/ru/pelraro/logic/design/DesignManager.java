package ru.pelraro.logic.design;

import android.content.Context;

import androidx.annotation.Nullable;

/** App service (in the Locator) giving access to the theme settings. */
public class DesignManager {

    private final ThemeManager themeManager;

    public DesignManager(Context context) {
        themeManager = new ThemeManager(context.getApplicationContext());
    }

    @Nullable
    public ThemeManager getThemeManager() {
        return themeManager;
    }
}
