/*
 * Maintains the dynamic launcher shortcut for writing new mail. update removes all dynamic
 * shortcuts when there is no current login, and otherwise publishes one shortcut for that login.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class ShortcutUpdater {

    public static final String NEW_MAIL_ID = "new_mail";
    private final Context context;

    public ShortcutUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public void removeAll() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }

    public void update() {
        String login = CommonDataManager.getCurrentAccountLogin(context);
        if (login == null) {
            removeAll();
            return;
        }
        // A SENDTO mailto intent limited to this app's package, carrying the login in the account
        // extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).setPackage(context.getPackageName())
                .putExtra("account", login);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, NEW_MAIL_ID)
                .setShortLabel("New mail").setIntent(intent).build();
        // Adding a shortcut with an existing id updates that entry, so repeated calls keep a
        // single new_mail shortcut.
        ShortcutManagerCompat.addDynamicShortcuts(context, Collections.singletonList(shortcut));
    }
}
