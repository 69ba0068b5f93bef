package ru.pelraro.data.dao;

import java.util.ArrayList;
import java.util.List;

/** Hands the data manager's resource notifications on to ContentObservers: one root observer for all. */
public class ObservableContent {

    private final ResourceObservable observable;
    private final List<ContentObserver> contentObservers = new ArrayList<>();
    private final ResourceObserver rootObserver = new ResourceObserver(MailUriMapper.ROOT) {
        @Override
        public void onChanged() {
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
            if (contentObservers.contains(observer)) {
                return;
            }
            contentObservers.add(observer);
            if (contentObservers.size() > 1) {
                return;
            }
        }
        observable.registerObserver(rootObserver);
    }

    public void release(ContentObserver observer) {
        synchronized (contentObservers) {
            if (!contentObservers.remove(observer) || !contentObservers.isEmpty()) {
                return;
            }
        }
        observable.unregisterObserver(rootObserver);
    }
}
