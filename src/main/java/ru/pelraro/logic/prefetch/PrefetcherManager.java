/*
 * Keeps one Prefetcher per Account, creating it on first use, and passes it to a ChangeStateEvent.
 * The lookup and insert run under a lock on the map, and the event runs after that lock is
 * released, so calls on the Prefetcher are guarded only by its own synchronized methods.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PrefetcherManager {

    private final Context context;
    private final Map<Account, Prefetcher> prefetchers = new HashMap<>();

    public PrefetcherManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void changeState(Account account, ChangeStateEvent event) {
        Prefetcher prefetcher;
        synchronized (prefetchers) {
            prefetcher = prefetchers.get(account);
            if (prefetcher == null) {
                prefetcher = new Prefetcher(context);
                prefetchers.put(account, prefetcher);
            }
        }
        event.onChangeState(prefetcher);
    }

    public interface ChangeStateEvent {
        void onChangeState(Prefetcher prefetcher);
    }
}
