package ru.pelraro.logic.design;

import android.content.Context;
import android.content.SharedPreferences;

/** The mail theme chosen for each account; "default" until one is chosen. */
public class ThemeManager {

    private final SharedPreferences preferences;

    public ThemeManager(Context context) {
        preferences = context.getSharedPreferences("themes", Context.MODE_PRIVATE);
    }

    public String getThemeName(String login) {
        return preferences.getString(login, "default");
    }

    public void setThemeName(String login, String theme) {
        preferences.edit().putString(login, theme).apply();
    }
}
