/*
 * Stores the unread count in default shared preferences, then asks the portal widget to refresh
 * its mail info. Clearing writes 0.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.search.portalwidget.PortalWidget;

public final class AppWidgetHelper {

    public static final String PREF_UNREAD_COUNT = "widget_unread_count";

    private AppWidgetHelper() {
    }

    public static void updateUnreadCount(Context context, int count) {
        // apply() writes to disk asynchronously, but the in-memory value is visible at once to the
        // refresh that follows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_UNREAD_COUNT, count).apply();
        PortalWidget.Companion.updateMailInfo(context);
    }

    public static void clearCounter(Context context) {
        updateUnreadCount(context, 0);
    }
}
