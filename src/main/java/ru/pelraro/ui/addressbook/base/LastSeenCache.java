package ru.pelraro.ui.addressbook.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Last-seen times of contacts already asked for. */
public final class LastSeenCache {

    private static final Map<String, Long> CACHE = new ConcurrentHashMap<>();

    private LastSeenCache() {
    }

    public static void putAll(Map<String, Long> lastSeen) {
        CACHE.putAll(lastSeen);
    }

    public static Long get(String email) {
        return CACHE.get(email);
    }

    public static void clear() {
        CACHE.clear();
    }
}
