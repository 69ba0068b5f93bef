package ru.pelraro.logic.design;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeManager {

    private final SharedPreferences preferences;

    public ThemeManager(Context context) {
        preferences = context.getSharedPreferences("themes", Context.MODE_PRIVATE);
    }

    public String getThemeName(String login) {
        return preferences.getString(login, "default");
    }
}
