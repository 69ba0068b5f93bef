package ru.pelraro.ui.addressbook.base;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.ui.fragments.view.AddressViewModel;

public final class AddressBookCache {

    private static final Map<String, List<AddressViewModel>> CACHE = new ConcurrentHashMap<>();

    private AddressBookCache() {
    }

    public static void clear(String login) {
        CACHE.remove(login);
    }
}
