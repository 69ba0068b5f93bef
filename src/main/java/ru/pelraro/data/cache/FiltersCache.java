package ru.pelraro.data.cache;

import android.net.Uri;

import ru.pelraro.data.entities.Filter;

/** The UI cache of filters; reads answer for the account last set with setCurrentAccount. */
public class FiltersCache extends BufferedPerAccountCache<Filter> {

    private volatile String currentAccount;

    public FiltersCache(Uri contentUri) {
        super(contentUri, new Accessor<Filter>() {
            @Override
            public String accountOf(Filter item) {
                return item.getAccountName();
            }

            @Override
            public Object keyOf(Filter item) {
                return item.getId();
            }
        }, null);
        setAccountSource(() -> currentAccount);
    }

    public void setCurrentAccount(String account) { currentAccount = account; }
}
