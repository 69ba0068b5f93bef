package ru.pelraro.data.cache;

/** A cache that CacheHandler keeps in step with the ORM-side cache, operation by operation. */
public interface UpdatableIndexedObjectsCache {

    <T, ID> void put(Class<T> entityClass, ID id, T object);

    <T, ID> void remove(Class<T> entityClass, ID id);

    <T, ID> void changeId(Class<T> entityClass, ID oldId, ID newId);

    <T> void clear(Class<T> entityClass);

    void clearAll();

    /** While locked, notifications are gathered; unlocking sends them. */
    void lockNotification();

    void unlockNotification();
}
