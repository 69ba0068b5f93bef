/*
 * Declares a cache of objects keyed by entity class and id, with per-class and global clearing and
 * a paired notification lock and unlock.
 */
package ru.pelraro.data.cache;

public interface UpdatableIndexedObjectsCache {

    <T, ID> void put(Class<T> entityClass, ID id, T object);

    <T, ID> void remove(Class<T> entityClass, ID id);

    <T, ID> void changeId(Class<T> entityClass, ID oldId, ID newId);

    <T> void clear(Class<T> entityClass);

    void clearAll();

    void lockNotification();

    void unlockNotification();
}
