package ru.pelraro.data.cache;

/** An id with the cached object (null when only the id matters, as for a removal). */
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
