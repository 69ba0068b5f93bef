/*
 * Snapshots notification settings as string pairs: whether the app's notifications are enabled,
 * then each channel id with its importance level.
 */
package ru.pelraro.logic.analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationAnalyticsManager {

    private final Context context;

    public NotificationAnalyticsManager(Context context) {
        // The application context is kept, so the manager holds no Activity.
        this.context = context.getApplicationContext();
    }

    public Map<String, String> collect() {
        // LinkedHashMap keeps insertion order, so enabled comes first and channels follow in the
        // order the system lists them.
        Map<String, String> state = new LinkedHashMap<>();
        state.put("enabled", String.valueOf(NotificationManagerCompat.from(context).areNotificationsEnabled()));
        // Channels exist from API 26 on; older devices report only the enabled entry, e.g.
        // {enabled=true}.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                state.put(channel.getId(), String.valueOf(channel.getImportance()));
            }
        }
        return state;
    }
}
