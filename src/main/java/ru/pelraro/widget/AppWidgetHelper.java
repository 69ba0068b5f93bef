package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Keeps the unread counter shown by the app's home-screen widgets and asks them to redraw.
 */
public final class AppWidgetHelper {

    public static final String PREF_UNREAD_COUNT = "widget_unread_count";

    private AppWidgetHelper() {
    }

    public static void updateUnreadCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_UNREAD_COUNT, count).apply();
        notifyWidgets(context);
    }

    public static void updateCounter(Context context, int count) {
        updateUnreadCount(context, count);
    }

    public static void clearCounter(Context context) {
        updateUnreadCount(context, 0);
    }

    public static int getUnreadCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_UNREAD_COUNT, 0);
    }

    private static void notifyWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids.length > 0) {
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(info.provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }
}
