package ru.pelraro.logic.mailboxquotas;

import android.content.Context;
import android.content.SharedPreferences;

/** Mailbox quota figures of one account, kept in shared preferences under the login's prefix. */
public class SharedPrefMailQuotasStorage {

    private final SharedPreferences preferences;
    private final String prefix;

    public SharedPrefMailQuotasStorage(Context context, String login) {
        preferences = context.getSharedPreferences("mailbox_quotas", Context.MODE_PRIVATE);
        prefix = login + "_";
    }

    public void save(long used, long total) {
        preferences.edit().putLong(prefix + "used", used).putLong(prefix + "total", total).apply();
    }

    public long getUsed() {
        return preferences.getLong(prefix + "used", 0L);
    }

    public long getTotal() {
        return preferences.getLong(prefix + "total", 0L);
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
