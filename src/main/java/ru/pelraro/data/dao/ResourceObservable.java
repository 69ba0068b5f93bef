/*
 * Keeps observers keyed by the uris they watch. On a notification it finds every observer
 * registered at any prefix of the given uris and calls each one once on the main thread.
 * Registration and lookup share the object's lock, while callbacks run outside it. The three
 * notify methods all go through dispatch alike.
 */
package ru.pelraro.data.dao;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class ResourceObservable {

    /**
     * There is one LinkedHashSet per uri key, so an observer appears once per key and keeps its
     * registration order.
     */
    private final Map<Uri, Set<ResourceObserver>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * setUriMapper swaps how a notified uri expands into lookup keys.
     */
    private MailUriMapper uriMapper = new MailUriMapper();

    public void setUriMapper(MailUriMapper uriMapper) { this.uriMapper = uriMapper; }

    public synchronized void registerObserver(ResourceObserver observer) {
        for (Uri uri : observer.getUris()) {
            Set<ResourceObserver> set = observers.get(uri);
            if (set == null) {
                set = new LinkedHashSet<>();
                observers.put(uri, set);
            }
            set.add(observer);
        }
    }

    /**
     * Removes the observer from every key's set. Emptied sets stay in the map.
     */
    public synchronized void unregisterObserver(ResourceObserver observer) {
        for (Set<ResourceObserver> set : observers.values()) {
            set.remove(observer);
        }
    }

    public synchronized void unregisterAll() { observers.clear(); }

    public void notifyResourceChanged(Uri... uris) { dispatch(uris); }

    public void notifyResourceInvalidated(Uri... uris) { dispatch(uris); }

    public void notifyCleanedUp(Uri... uris) { dispatch(uris); }

    private void dispatch(Uri... uris) {
        // A set gathers the targets, so an observer matched through several keys or uris is called
        // only once.
        Set<ResourceObserver> targets = new LinkedHashSet<>();
        synchronized (this) {
            for (Uri uri : uris) {
                for (Uri key : uriMapper.map(uri)) {
                    Set<ResourceObserver> set = observers.get(key);
                    if (set != null) {
                        targets.addAll(set);
                    }
                }
            }
        }
        // When nothing matched, nothing is posted to the handler.
        if (targets.isEmpty()) {
            return;
        }
        // On the main thread the observers run at once, and from elsewhere they are posted to the
        // main looper. Either way onChanged runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets);
        } else {
            mainHandler.post(() -> deliver(targets));
        }
    }

    private static void deliver(Set<ResourceObserver> targets) {
        for (ResourceObserver observer : new ArrayList<>(targets)) {
            observer.onChanged();
        }
    }
}
