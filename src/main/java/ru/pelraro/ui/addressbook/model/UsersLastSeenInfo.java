/*
 * Keeps the map given to the constructor and returns that same reference, so later changes to the
 * map show through.
 */
package ru.pelraro.ui.addressbook.model;

import java.util.Map;

public class UsersLastSeenInfo {

    private final Map<String, Long> lastSeen;

    public UsersLastSeenInfo(Map<String, Long> lastSeen) {
        this.lastSeen = lastSeen;
    }

    public Map<String, Long> getLastSeen() {
        return lastSeen;
    }
}
