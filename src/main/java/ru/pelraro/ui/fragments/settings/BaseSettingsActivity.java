/*
 * Static helpers over the default shared preferences. The keys are built by appending the login to
 * a fixed prefix. One helper reads a developer child-account override, which the nested enum maps
 * to a ParentalMode. The other removes a login's stored default signature.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.logic.child.ParentalMode;

public class BaseSettingsActivity extends AppCompatActivity {

    public static DevPrefChildAccount getDevPrefChildAccount(Context context, String login) {
        String value = prefs(context).getString("dev_pref_child_account_" + login, null);
        // Login "ann" reads "dev_pref_child_account_ann"; a missing key gives DEFAULT, and a
        // stored value that is not an exact constant name makes valueOf throw
        // IllegalArgumentException.
        return value == null ? DevPrefChildAccount.DEFAULT : DevPrefChildAccount.valueOf(value);
    }

    public static void removeDefaultSignature(Context context, String login) {
        prefs(context).edit().remove("default_signature_" + login).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public enum DevPrefChildAccount {
        DEFAULT, CHILD, PARENT, OFF;

        /**
         * DEFAULT and OFF both map to ParentalMode.OFF; a null value throws NullPointerException
         * in the switch.
         */
        public static ParentalMode toParentalMode(DevPrefChildAccount value) {
            switch (value) {
                case CHILD:
                    return ParentalMode.CHILD;
                case PARENT:
                    return ParentalMode.PARENT;
                default:
                    return ParentalMode.OFF;
            }
        }
    }
}
