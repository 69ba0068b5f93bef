/*
 * Command that searches the address-book cache for address view models that match a text query,
 * and runs on the executor named COMPUTATION.
 */
package ru.pelraro.data.cmd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.addressbook.base.AddressBookCache;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, Collection<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) { super(params); }

    @Override
    protected Collection<AddressViewModel> onExecute(ExecutorSelector selector) {
        String query = getParams().query;
        // TextUtils.isEmpty covers both null and "", so either one returns a new empty list
        // without touching the cache.
        if (TextUtils.isEmpty(query)) {
            return new ArrayList<>();
        }
        // On every non-empty query, fill is called on the static cache before find.
        AddressBookCache.fill();
        return AddressBookCache.find(query);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("COMPUTATION"); }

    public static class Params {
        private final String query;

        public Params(String query) {
            this.query = query;
        }
    }
}
