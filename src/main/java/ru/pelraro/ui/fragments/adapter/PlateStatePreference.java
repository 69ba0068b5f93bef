/*
 * Records in the private "plates_state" preferences that a plate was closed. For example, plateId
 * "promo" writes "promo_closed" = true, and apply saves it in the background.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class PlateStatePreference {

    private final SharedPreferences preferences;
    private final String plateId;

    public PlateStatePreference(Context context, String plateId) {
        this.preferences = context.getSharedPreferences("plates_state", Context.MODE_PRIVATE);
        this.plateId = plateId;
    }

    public void close() {
        preferences.edit().putBoolean(plateId + "_closed", true).apply();
    }
}
