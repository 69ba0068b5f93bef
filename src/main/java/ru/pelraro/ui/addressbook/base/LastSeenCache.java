/*
 * Holds no state; its only member is a static clear method.
 */
package ru.pelraro.ui.addressbook.base;

public final class LastSeenCache {

    private LastSeenCache() {
    }

    public static void clear() {
    }
}
