/*
 * Immutable pair of an entity id and the entity, carried inside a cache operation.
 */
package ru.pelraro.data.cache;

public class CacheObjectHolder<T, ID> {

    private final ID id;
    private final T object;

    public CacheObjectHolder(ID id, T object) {
        this.id = id;
        this.object = object;
    }

    public ID getId() { return id; }

    public T getObject() { return object; }
}
