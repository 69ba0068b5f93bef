/*
 * Keeps a process-wide store of contact lists, one per login, together with a filler callback that
 * can be replaced. setFiller installs the callback, and fill runs it on the caller's thread. put,
 * clear and contains each act on one login's list. find searches the lists of all logins at once.
 */
package ru.pelraro.ui.addressbook.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.ui.fragments.view.AddressViewModel;

public final class AddressBookCache {

    /**
     * A concurrent map, so put, remove and lookups from different threads need no locking; each
     * list is stored as the same reference the caller passed in.
     */
    private static final Map<String, List<AddressViewModel>> CACHE = new ConcurrentHashMap<>();
    /**
     * Starts as a no-op, so fill does nothing until setFiller runs; volatile makes a filler set on
     * one thread visible to fill on another.
     */
    private static volatile Runnable filler = () -> { };

    private AddressBookCache() {
    }

    /** Set by the app's contact data manager: fills the current account's book where it holds none yet. */
    public static void setFiller(Runnable filler) {
        AddressBookCache.filler = filler;
    }

    public static void fill() {
        filler.run();
    }

    public static void clear(String login) {
        CACHE.remove(login);
    }

    public static boolean contains(String login) {
        return CACHE.containsKey(login);
    }

    public static void put(String login, List<AddressViewModel> contacts) {
        CACHE.put(login, contacts);
    }

    /** Cached contacts whose address or name contains the query, ignoring case, each address once, as new models. */
    public static List<AddressViewModel> find(String query) {
        // An empty query is contained in every string, so it matches every contact in every list.
        String needle = query.toLowerCase(Locale.ROOT);
        Map<String, AddressViewModel> found = new LinkedHashMap<>();
        for (List<AddressViewModel> contacts : CACHE.values()) {
            for (AddressViewModel contact : contacts) {
                String name = contact.getName() == null ? "" : contact.getName();
                if (contact.getEmail().toLowerCase(Locale.ROOT).contains(needle) || name.toLowerCase(Locale.ROOT).contains(needle)) {
                    // Keyed by the exact address string, so the first match wins and later
                    // duplicates are skipped; "A@x" and "a@x" both stay.
                    found.putIfAbsent(contact.getEmail(), new AddressViewModel(contact.getEmail(), contact.getName()));
                }
            }
        }
        return new ArrayList<>(found.values());
    }
}
