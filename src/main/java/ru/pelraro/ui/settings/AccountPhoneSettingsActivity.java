/*
 * An activity whose static getPhone reads the phone entry stored as user data on the account with
 * the given login, without the activity running.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class AccountPhoneSettingsActivity extends AppCompatActivity {

    public static String getPhone(Context context, String login) {
        return AccountManager.get(context).getUserData(new Account(login, "com.my.mail"), "phone");
    }
}
