package ru.pelraro.logic.mailboxquotas;

import android.content.Context;

/** Nothing stores a mailbox quota here yet, so a logout has none to clear. */
public class SharedPrefMailQuotasStorage {

    public SharedPrefMailQuotasStorage(Context context, String login) {
    }

    public void clear() {
    }
}
