package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/** Shown/closed state of one plate (an in-list banner); a closed plate is not shown again. */
public class PlateStatePreference {

    private final SharedPreferences preferences;
    private final String plateId;

    public PlateStatePreference(Context context, String plateId) {
        this.preferences = context.getSharedPreferences("plates_state", Context.MODE_PRIVATE);
        this.plateId = plateId;
    }

    /** Marks the plate closed. */
    public void e() {
        preferences.edit().putBoolean(plateId + "_closed", true).apply();
    }

    public boolean isClosed() {
        return preferences.getBoolean(plateId + "_closed", false);
    }
}
