package ru.pelraro.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public final class ConsentManagerDependencies {

    public static final String ACTION_CONSENT = "ru.pelraro.action.CONSENT";

    private ConsentManagerDependencies() {
    }

    public static ConsentManager getConsentManager(Context context) {
        return new ConsentManager();
    }

    public static void showConsentScreen(Context context) {
        Intent intent = new Intent(ACTION_CONSENT).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static class ConsentManager {

        public boolean needsAcceptance(Context context) {
            return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_consent_given", false);
        }
    }
}
