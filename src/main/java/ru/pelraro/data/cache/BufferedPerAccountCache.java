package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UI-side objects of one entity class, for all accounts, keyed by their row id and indexed by account.
 * "Current account" reads (getAll, get(long)) answer for the account its source names; a null source means all.
 */
public class BufferedPerAccountCache<T> {

    public interface Accessor<T> {
        String accountOf(T item);

        /** The id the app uses for the item (folder id, message id...), not the row id. */
        Object keyOf(T item);
    }

    public interface AccountSource {
        String getCurrentAccount();
    }

    private final Uri contentUri;
    private final Accessor<T> accessor;
    private AccountSource accountSource;
    private final Map<Object, T> items = new LinkedHashMap<>();
    private final IndexHolder indexHolder;

    @SuppressWarnings("unchecked")
    public BufferedPerAccountCache(Uri contentUri, final Accessor<T> accessor, AccountSource accountSource) {
        this.contentUri = contentUri;
        this.accessor = accessor;
        this.accountSource = accountSource;
        indexHolder = new IndexHolder(item -> accessor.accountOf((T) item));
    }

    protected synchronized void setAccountSource(AccountSource accountSource) { this.accountSource = accountSource; }

    public Uri getContentUri() { return contentUri; }

    public Uri getContentUri(String account) { return account == null ? contentUri : Uri.withAppendedPath(contentUri, account); }

    public String accountOf(T item) { return item == null ? null : accessor.accountOf(item); }

    public IndexHolder getIndexHolder() { return indexHolder; }

    public synchronized void put(Object id, T item) {
        items.put(id, item);
        indexHolder.onPut(id, item);
    }

    public synchronized T remove(Object id) {
        indexHolder.onRemove(id);
        return items.remove(id);
    }

    public synchronized void changeId(Object oldId, Object newId) {
        T item = remove(oldId);
        if (item != null) {
            put(newId, item);
        }
    }

    public synchronized void clear() {
        items.clear();
        indexHolder.clear();
    }

    /** By row id. */
    public synchronized T get(Object id) { return items.get(id); }

    /** By the app's id, in the current account. */
    public synchronized T get(long key) { return find(key, currentAccount()); }

    public synchronized T get(long key, String account) { return find(key, account); }

    public T getFolder(long key, String account) { return get(key, account); }

    /** In the current account first, then in any account. */
    public synchronized T findFolder(long key) {
        T item = find(key, currentAccount());
        return item != null ? item : find(key, null);
    }

    protected synchronized T find(Object key, String account) {
        for (T item : items.values()) {
            Object itemKey = accessor.keyOf(item);
            if (itemKey != null && (itemKey.equals(key) || itemKey instanceof Number && key instanceof Number
                    && ((Number) itemKey).longValue() == ((Number) key).longValue())
                    && (account == null || account.equals(accessor.accountOf(item)))) {
                return item;
            }
        }
        return null;
    }

    /** A new list of the current account's items (all items when there is no current account). */
    public synchronized List<T> getAll() {
        String account = currentAccount();
        if (account == null) {
            return new ArrayList<>(items.values());
        }
        return getAll(account);
    }

    public synchronized List<T> getAll(String account) {
        List<T> result = new ArrayList<>();
        for (Object id : indexHolder.getIds(account)) {
            result.add(items.get(id));
        }
        return result;
    }

    public synchronized Collection<T> getAllFolders() { return new ArrayList<>(items.values()); }

    public synchronized boolean containsAccount(String account) { return indexHolder.containsKey(account); }

    /** Row ids of the account's items. */
    public synchronized Collection<Object> getIds(String account) { return indexHolder.getIds(account); }

    private String currentAccount() { return accountSource == null ? null : accountSource.getCurrentAccount(); }
}
