package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Only the user's acceptance (accept()) sets it; nothing accepts it by default. */
public class LicenseAgreementManager {

    private final SharedPreferences preferences;

    public LicenseAgreementManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("license_agreement", Context.MODE_PRIVATE);
    }

    public boolean isAccepted() {
        return preferences.getBoolean("accepted", false);
    }

    public void accept() {
        preferences.edit().putBoolean("accepted", true).apply();
    }
}
