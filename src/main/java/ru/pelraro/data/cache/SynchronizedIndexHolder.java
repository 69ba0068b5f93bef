package ru.pelraro.data.cache;

import java.util.Set;

public class SynchronizedIndexHolder<T> extends IndexHolder {

    private final IndexHolder delegate;

    public SynchronizedIndexHolder(IndexHolder delegate) {
        super(null);
        this.delegate = delegate;
    }

    @Override
    public synchronized void onPut(Object id, Object item) { delegate.onPut(id, item); }

    @Override
    public synchronized void onRemove(Object id) { delegate.onRemove(id); }

    @Override
    public synchronized void clear() { delegate.clear(); }

    @Override
    public synchronized Set<Object> getIds(Object key) { return delegate.getIds(key); }

    @Override
    public synchronized boolean containsKey(Object key) { return delegate.containsKey(key); }

    @Override
    public synchronized IndexHolder copy() { return new SynchronizedIndexHolder<T>(delegate.copy()); }
}
