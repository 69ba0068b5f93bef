package ru.pelraro.ui.addressbook.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LastSeenCache {

    private static final Map<String, Long> CACHE = new ConcurrentHashMap<>();

    private LastSeenCache() {
    }

    public static void clear() {
        CACHE.clear();
    }
}
