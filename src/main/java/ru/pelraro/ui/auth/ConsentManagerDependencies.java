/*
 * Hands out a new ConsentManager on each call. needsAcceptance reports true until the default
 * shared preferences hold "ad_consent_given" as true. A missing key counts as no consent.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ConsentManagerDependencies {

    private ConsentManagerDependencies() {
    }

    public static ConsentManager getConsentManager(Context context) {
        return new ConsentManager();
    }

    /** This build has no consent screen. */
    public static void showConsentScreen(Context context) {
    }

    public static class ConsentManager {

        public boolean needsAcceptance(Context context) {
            return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_consent_given", false);
        }
    }
}
