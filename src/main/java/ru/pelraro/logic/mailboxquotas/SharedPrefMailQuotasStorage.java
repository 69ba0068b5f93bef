package ru.pelraro.logic.mailboxquotas;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefMailQuotasStorage {

    private final SharedPreferences preferences;
    private final String prefix;

    public SharedPrefMailQuotasStorage(Context context, String login) {
        preferences = context.getSharedPreferences("mailbox_quotas", Context.MODE_PRIVATE);
        prefix = login + "_";
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
