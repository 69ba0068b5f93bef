/*
 * Lazily created, process-wide reader of the "account_relocation" preferences, from which it
 * returns the stored relocation id.
 */
package ru.pelraro.util.relocation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class AccountRelocationManagerImpl {

    private static AccountRelocationManagerImpl instance;
    private final SharedPreferences preferences;

    private AccountRelocationManagerImpl(Context context) {
        preferences = context.getSharedPreferences("account_relocation", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers cannot both build an instance. The application
     * context is stored, so no activity is retained.
     */
    public static synchronized AccountRelocationManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRelocationManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Nullable
    public String getRelocationId() {
        return preferences.getString("relocation_id", null);
    }
}
