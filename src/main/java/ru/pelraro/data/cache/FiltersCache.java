/*
 * Filter cache whose current account is set by setCurrentAccount instead of by an AccountSource.
 * The field is volatile so a value set on any thread is seen; until set, it is null.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import ru.pelraro.data.entities.Filter;

public class FiltersCache extends BufferedPerAccountCache<Filter> {

    private volatile String currentAccount;

    public FiltersCache(Uri contentUri) { super(contentUri, Filter::getAccountName, Filter::getId, null); }

    public void setCurrentAccount(String account) { currentAccount = account; }

    @Override
    protected String currentAccount() { return currentAccount; }
}
