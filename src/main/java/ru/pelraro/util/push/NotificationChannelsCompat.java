/*
 * Creates and deletes one high-importance new-mail channel per login, each in a channel group
 * whose id and name are the login. Before Android O, manager returns null and every method does
 * nothing. A null login is also skipped.
 */
package ru.pelraro.util.push;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Collection;

public class NotificationChannelsCompat {

    private final Context context;

    private NotificationChannelsCompat(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationChannelsCompat from(Context context) {
        return new NotificationChannelsCompat(context);
    }

    public static String newMessageChannelId(String login) {
        // Example: login user1 gives channel id new_message_user1.
        return "new_message_" + login;
    }

    public void initUserChannels(Collection<String> logins) {
        for (String login : logins) {
            initNewMessageUserChannel(login);
        }
    }

    public void initNewMessageUserChannel(String login) {
        NotificationManager manager = manager();
        if (manager == null || login == null) {
            return;
        }
        // Creating a group or channel whose id already exists updates it rather than adding a
        // copy, so repeated calls keep one channel per login.
        manager.createNotificationChannelGroup(new NotificationChannelGroup(login, login));
        NotificationChannel channel = new NotificationChannel(newMessageChannelId(login), "New mail",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setGroup(login);
        manager.createNotificationChannel(channel);
    }

    public void deleteNewMessageUserChannel(String login) {
        NotificationManager manager = manager();
        if (manager != null && login != null) {
            // Deletes the channel first and then its group; deleting a group also deletes any
            // channels left in it.
            manager.deleteNotificationChannel(newMessageChannelId(login));
            manager.deleteNotificationChannelGroup(login);
        }
    }

    private NotificationManager manager() {
        // Notification channels exist only from API 26 (O), so older versions get null here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
