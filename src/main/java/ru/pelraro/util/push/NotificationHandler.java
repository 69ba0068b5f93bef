/*
 * Cancels notifications that were posted with the login as tag: NEW_MAIL_ID for new mail and
 * ERROR_ID for errors, so each account is cleared separately.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationHandler {

    public static final int NEW_MAIL_ID = 1;
    public static final int ERROR_ID = 2;
    private final NotificationManagerCompat manager;

    private NotificationHandler(Context context) {
        manager = NotificationManagerCompat.from(context.getApplicationContext());
    }

    public static NotificationHandler from(Context context) {
        return new NotificationHandler(context);
    }

    public void clearNotification(ClearNotificationParams params) {
        // Cancels only a notification whose tag and id both match the ones used when posting.
        manager.cancel(params.getLogin(), NEW_MAIL_ID);
    }

    public void clearErrorNotification(String login) {
        manager.cancel(login, ERROR_ID);
    }
}
