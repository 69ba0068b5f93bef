/*
 * Turns activity start and stop callbacks into app-level foreground and background events by
 * counting started activities. It is registered as application lifecycle callbacks. Every
 * AppVisibilityListener gets onForeground when the count goes from 0 to 1 and onBackground when it
 * falls back to 0. The other callbacks do nothing.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StackedActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Copy-on-write, so a listener can be added while events are being delivered.
     */
    private final List<AppVisibilityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Example: A starts (1, foreground), B starts (2), A stops (1), B stops (0, background).
     * Moving between activities therefore fires no events.
     */
    private int started;

    public void addListener(AppVisibilityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            for (AppVisibilityListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start.
        if (started > 0 && --started == 0) {
            for (AppVisibilityListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface AppVisibilityListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }
}
