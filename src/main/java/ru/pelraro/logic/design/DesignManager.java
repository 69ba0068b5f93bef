/*
 * Creates one ThemeManager from the application context and hands it out. Because the field is
 * final, the getter returns the same instance every time.
 */
package ru.pelraro.logic.design;

import android.content.Context;

import androidx.annotation.Nullable;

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
