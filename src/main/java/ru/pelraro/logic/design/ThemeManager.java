package ru.pelraro.logic.design;

import android.content.Context;

/** Nothing chooses a theme in this build, so every account has the default one. */
public class ThemeManager {

    public ThemeManager(Context context) {
    }

    public String getThemeName(String login) {
        return "default";
    }
}
