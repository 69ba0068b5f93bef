/*
 * In-memory store of entities keyed by row id and grouped by account. Two getters take an item's
 * account and its app-level key. An IndexHolder keyed by account keeps each account's row ids, so
 * listing one account reads only its ids, while lookups by key scan every item. The current
 * account comes from an AccountSource, or is null when none is given. All data methods are
 * synchronized on the cache, which also guards the index.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BufferedPerAccountCache<T> {

    public interface Getter<T> {
        Object get(T item);
    }

    public interface AccountSource {
        String getCurrentAccount();
    }

    private final Uri contentUri;
    private final Getter<T> account;
    private final Getter<T> key;
    private final AccountSource accountSource;
    /**
     * The insertion order of this map is the order that getAllFolders and find see.
     */
    private final Map<Object, T> items = new LinkedHashMap<>();
    private final IndexHolder indexHolder;

    @SuppressWarnings("unchecked")
    public BufferedPerAccountCache(Uri contentUri, Getter<T> account, Getter<T> key, AccountSource accountSource) {
        this.contentUri = contentUri;
        this.account = account;
        this.key = key;
        this.accountSource = accountSource;
        indexHolder = new IndexHolder(item -> account.get((T) item));
    }

    public Uri getContentUri() { return contentUri; }

    /**
     * A null account gives the base URI. Otherwise the account is appended as an encoded path
     * segment, so account "u" gives base/u.
     */
    public Uri getContentUri(String account) { return account == null ? contentUri : Uri.withAppendedPath(contentUri, account); }

    public String accountOf(T item) { return item == null ? null : (String) account.get(item); }

    public IndexHolder getIndexHolder() { return indexHolder; }

    public synchronized void put(Object id, T item) {
        items.put(id, item);
        indexHolder.onPut(id, item);
    }

    /**
     * The index entry goes first, then the item; an unknown id changes nothing and returns null.
     */
    public synchronized T remove(Object id) {
        indexHolder.onRemove(id);
        return items.remove(id);
    }

    /**
     * When oldId is absent, nothing is moved and newId is left untouched.
     */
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

    /**
     * A null account matches items of any account.
     */
    public synchronized T get(long key, String account) { return find(key, account); }

    /**
     * Tries the current account first, then any account, so an item of another account is found
     * only when the current account has no match.
     */
    public synchronized T findFolder(long key) {
        T item = find(key, currentAccount());
        return item != null ? item : find(key, null);
    }

    /**
     * Linear scan in insertion order that returns the first match. The comparison uses equals, so
     * get(long) boxes to Long and only a getter value of type Long can match; an Integer 5 never
     * equals Long 5.
     */
    private synchronized T find(Object key, String account) {
        for (T item : items.values()) {
            if (key.equals(this.key.get(item)) && (account == null || account.equals(accountOf(item)))) {
                return item;
            }
        }
        return null;
    }

    /**
     * With no current account, this lists the items of every account.
     */
    public synchronized List<T> getAll() {
        String account = currentAccount();
        return account == null ? getAllFolders() : getAll(account);
    }

    public synchronized List<T> getAll(String account) {
        List<T> result = new ArrayList<>();
        // Ids come in the index's insertion order for that account; an unknown account gives an
        // empty list.
        for (Object id : indexHolder.getIds(account)) {
            result.add(items.get(id));
        }
        return result;
    }

    public synchronized List<T> getAllFolders() { return new ArrayList<>(items.values()); }

    public synchronized boolean containsAccount(String account) { return indexHolder.containsKey(account); }

    public synchronized Collection<Object> getIds(String account) { return indexHolder.getIds(account); }

    protected String currentAccount() { return accountSource == null ? null : accountSource.getCurrentAccount(); }
}
