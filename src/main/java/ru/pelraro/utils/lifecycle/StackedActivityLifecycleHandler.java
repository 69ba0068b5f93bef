package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the started activities as a stack and tells listeners when the app goes to the
 * background (last one stopped) or comes back (first one started).
 */
public class StackedActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> started = new ArrayList<>();
    private final List<AppVisibilityListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AppVisibilityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppVisibilityListener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return !started.isEmpty();
    }

    public Activity getTopActivity() {
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        if (started.size() == 1) {
            for (AppVisibilityListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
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
