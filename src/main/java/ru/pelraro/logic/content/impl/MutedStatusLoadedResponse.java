/*
 * A deferred call for a LoadAddressesListener. When the callback machinery runs it, it hands the
 * address list it was built with to CommonDataManager's static helper, which reports that list as
 * completed.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class MutedStatusLoadedResponse implements DataManager.Call<DataManager.LoadAddressesListener> {

    private final List<AddressViewModel> addresses;

    public MutedStatusLoadedResponse(List<AddressViewModel> addresses) {
        this.addresses = addresses;
    }

    @Override
    public void call(@NonNull DataManager.LoadAddressesListener listener) {
        CommonDataManager.notifyAddressesCompletedStatic(addresses, listener);
    }
}
