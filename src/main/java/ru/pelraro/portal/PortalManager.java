/*
 * Limits portal updates to one per day unless forced. The time of the last update is kept in
 * private shared preferences named "portal".
 */
package ru.pelraro.portal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PortalManager")
public class PortalManager {

    private static final Log LOG = Log.getLog(PortalManager.class);
    private static final long UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1);
    private final SharedPreferences preferences;

    public PortalManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("portal", Context.MODE_PRIVATE);
    }

    public boolean update(boolean force) {
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the first call passes. For example, with the last
        // update 23 hours ago, 23 < 24 hours and the call returns false; force skips this check.
        if (!force && now - preferences.getLong("last_update", 0L) < UPDATE_INTERVAL) {
            return false;
        }
        LOG.d("Updating portal state");
        preferences.edit().putLong("last_update", now).apply();
        return true;
    }
}
