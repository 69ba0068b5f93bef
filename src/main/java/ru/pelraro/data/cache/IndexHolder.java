/*
 * Reverse index from a key, computed from each item by keyFunction, to the set of ids having that
 * key, plus the key each id was stored under. The two maps are kept in step, and the class has no
 * locking of its own. For example, id 7 put under "a" and then under "b" leaves "a" (dropped if
 * now empty) and joins "b". Sets are removed once empty, so containsKey means at least one id.
 */
package ru.pelraro.data.cache;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class IndexHolder {

    private final BufferedPerAccountCache.Getter<Object> keyFunction;
    private final Map<Object, Set<Object>> idsByKey = new HashMap<>();
    private final Map<Object, Object> keyById = new HashMap<>();

    public IndexHolder(BufferedPerAccountCache.Getter<Object> keyFunction) { this.keyFunction = keyFunction; }

    public void onPut(Object id, Object item) {
        onRemove(id);
        Object key = keyFunction.get(item);
        getOrCreate(key).add(id);
        keyById.put(id, key);
    }

    public void onRemove(Object id) {
        if (!keyById.containsKey(id)) {
            return;
        }
        Object key = keyById.remove(id);
        Set<Object> ids = idsByKey.get(key);
        ids.remove(id);
        if (ids.isEmpty()) {
            idsByKey.remove(key);
        }
    }

    public void clear() {
        idsByKey.clear();
        keyById.clear();
    }

    public Set<Object> getIds(Object key) {
        Set<Object> ids = idsByKey.get(key);
        // Returns a copy, so callers can iterate while the index changes; an unknown key gives an
        // empty set.
        return ids == null ? new LinkedHashSet<>() : new LinkedHashSet<>(ids);
    }

    public boolean containsKey(Object key) { return idsByKey.containsKey(key); }

    /**
     * The copy shares the key function, but the ids in each set follow keyById's HashMap order
     * rather than the original insertion order.
     */
    public IndexHolder copy() {
        IndexHolder copy = new IndexHolder(keyFunction);
        for (Map.Entry<Object, Object> entry : keyById.entrySet()) {
            copy.keyById.put(entry.getKey(), entry.getValue());
            copy.getOrCreate(entry.getValue()).add(entry.getKey());
        }
        return copy;
    }

    private Set<Object> getOrCreate(Object key) {
        Set<Object> ids = idsByKey.get(key);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            idsByKey.put(key, ids);
        }
        return ids;
    }
}
