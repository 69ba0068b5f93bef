package ru.pelraro.ui.addressbook.model;

import java.util.Collections;
import java.util.Map;

/** When each asked-for contact was last online (ms since the epoch). */
public class UsersLastSeenInfo {

    private final Map<String, Long> lastSeen;

    public UsersLastSeenInfo(Map<String, Long> lastSeen) {
        this.lastSeen = Collections.unmodifiableMap(lastSeen);
    }

    public Map<String, Long> getLastSeen() {
        return lastSeen;
    }
}
