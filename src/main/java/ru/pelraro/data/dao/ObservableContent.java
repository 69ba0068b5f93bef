/*
 * Lets many ContentObservers follow changes under the content root through a single
 * ResourceObserver registered with a ResourceObservable. Observers sit in a list without
 * duplicates. A change copies that list and calls each observer, and release unregisters the root
 * observer once the list empties.
 */
package ru.pelraro.data.dao;

import java.util.ArrayList;
import java.util.List;

public class ObservableContent {

    private final ResourceObservable observable;
    private final List<ContentObserver> contentObservers = new ArrayList<>();
    /**
     * Any notified uri with the root's scheme and authority maps first to this key, so every such
     * change reaches this observer.
     */
    private final ResourceObserver rootObserver = new ResourceObserver(MailUriMapper.ROOT) {
        @Override
        public void onChanged() {
            // The copy is taken under the lock and the callbacks run outside it, so an observer
            // may call observe or release from onContentChanged.
            List<ContentObserver> copy;
            synchronized (contentObservers) {
                copy = new ArrayList<>(contentObservers);
            }
            for (ContentObserver observer : copy) {
                observer.onContentChanged();
            }
        }
    };

    public ObservableContent(ResourceObservable observable) { this.observable = observable; }

    public void observe(ContentObserver observer) {
        synchronized (contentObservers) {
            if (!contentObservers.contains(observer)) {
                contentObservers.add(observer);
            }
        }
        // Repeated registration does not duplicate, since ResourceObservable keeps its observers
        // in sets.
        observable.registerObserver(rootObserver);
    }

    public void release(ContentObserver observer) {
        synchronized (contentObservers) {
            // Returns early when the observer was not present or others remain. Only removing the
            // last observer unregisters the root.
            if (!contentObservers.remove(observer) || !contentObservers.isEmpty()) {
                return;
            }
        }
        observable.unregisterObserver(rootObserver);
    }
}
