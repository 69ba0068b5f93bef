/*
 * ORMLite ObjectCache that keeps its own map per entity class and mirrors each change into a
 * second cache through CacheHandler. Each mutation updates the local map and queues a
 * CacheOperationInfo. The first item queued posts flush to the handler. flush passes the whole
 * queue as one message to dispatchMessage, which runs handleMessage at once on the looper thread
 * flush was posted to. All public data methods are synchronized on this object, and flush swaps
 * the queue under the same lock.
 */
package ru.pelraro.data.cache;

import android.os.Message;

import com.j256.ormlite.dao.ObjectCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.data.cache.CacheHandler.CacheOperation;
import ru.pelraro.data.cache.CacheHandler.CacheOperationInfo;

public class DoubledObjectCache implements ObjectCache {

    private final CacheHandler handler;
    private final Map<Class<?>, Map<Object, Object>> caches = new HashMap<>();
    /**
     * flush replaces the list rather than clearing it, so the batch it hands over is not changed
     * by later enqueues.
     */
    private ArrayList<CacheOperationInfo> pending = new ArrayList<>();
    private final Runnable flush = this::flush;

    public DoubledObjectCache(CacheHandler handler) { this.handler = handler; }

    private void flush() {
        ArrayList<CacheOperationInfo> batch;
        synchronized (this) {
            batch = pending;
            pending = new ArrayList<>();
        }
        if (!batch.isEmpty()) {
            handler.dispatchMessage(Message.obtain(handler, 0, batch));
        }
    }

    // Nothing looks items up by index here: the UI cache keeps its own indexes.
    protected <T> void registerIndexHolder(Class<T> clazz, IndexHolder indexHolder) { }

    private Map<Object, Object> cacheOf(Class<?> clazz) {
        Map<Object, Object> cache = caches.get(clazz);
        if (cache == null) {
            cache = new LinkedHashMap<>();
            caches.put(clazz, cache);
        }
        return cache;
    }

    /**
     * Called only from synchronized methods, which guard pending. A post happens only when the
     * queue goes from empty to one item. For example, three puts before flush runs give one post
     * and one batch of three.
     */
    private <T, ID> void enqueue(CacheOperation operation, Class<T> clazz, ID id, T object, ID oldId) {
        CacheObjectHolder<T, ID> holder = id == null && object == null ? null : new CacheObjectHolder<>(id, object);
        pending.add(new CacheOperationInfo<>(operation, holder, clazz, oldId));
        if (pending.size() == 1) {
            handler.post(flush);
        }
    }

    @Override
    public synchronized <T> void registerClass(Class<T> clazz) { cacheOf(clazz); }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T, ID> T get(Class<T> clazz, ID id) { return (T) cacheOf(clazz).get(id); }

    @SuppressWarnings("unchecked")
    public synchronized <T> Collection<T> getAll(Class<T> clazz) { return new ArrayList<>((Collection<T>) cacheOf(clazz).values()); }

    @Override
    public synchronized <T, ID> void put(Class<T> clazz, ID id, T data) {
        // The operation is PUT when the map had no value for the id, and UPDATE when it replaced
        // one.
        Object old = cacheOf(clazz).put(id, data);
        enqueue(old == null ? CacheOperation.PUT : CacheOperation.UPDATE, clazz, id, data, null);
    }

    @Override
    public synchronized <T, ID> void remove(Class<T> clazz, ID id) {
        cacheOf(clazz).remove(id);
        // REMOVE is queued even when the id was not in the local map.
        enqueue(CacheOperation.REMOVE, clazz, id, null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
        Map<Object, Object> cache = cacheOf(clazz);
        // An absent oldId queues nothing and returns null.
        T data = (T) cache.remove(oldId);
        if (data == null) {
            return null;
        }
        cache.put(newId, data);
        // The holder carries newId and the data, and oldId travels separately, so CacheHandler can
        // call changeId(old, new).
        enqueue(CacheOperation.CHANGE_ID, clazz, newId, data, oldId);
        return data;
    }

    @Override
    public synchronized <T> void clear(Class<T> clazz) {
        cacheOf(clazz).clear();
        enqueue(CacheOperation.CLEAR, clazz, null, null, null);
    }

    @Override
    public synchronized void clearAll() {
        // This drops every per-class map; cacheOf creates empty ones again on demand.
        caches.clear();
        enqueue(CacheOperation.CLEAR_ALL, null, null, null, null);
    }

    @Override
    public synchronized <T> int size(Class<T> clazz) { return cacheOf(clazz).size(); }

    @Override
    public synchronized int sizeAll() {
        int size = 0;
        for (Map<Object, Object> cache : caches.values()) {
            size += cache.size();
        }
        return size;
    }

    /**
     * clearAll queues CLEAR_ALL, but the queue is then emptied and the posted flush removed. As a
     * result, nothing queued so far, that CLEAR_ALL included, reaches the second cache.
     */
    public synchronized void release() {
        clearAll();
        pending.clear();
        handler.removeCallbacks(flush);
    }
}
