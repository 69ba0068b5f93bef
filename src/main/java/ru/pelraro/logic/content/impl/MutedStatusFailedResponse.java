/*
 * A deferred call for a LoadAddressesListener. When the callback machinery runs it, it hands the
 * address list it was built with to CommonDataManager's static helper, which reports that list as
 * finished.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.view.AddressViewModel;

public class MutedStatusFailedResponse implements DataManager.Call<DataManager.LoadAddressesListener> {

    private final List<AddressViewModel> addresses;

    public MutedStatusFailedResponse(List<AddressViewModel> addresses) {
        this.addresses = addresses;
    }

    @Override
    public void call(@NonNull DataManager.LoadAddressesListener listener) {
        CommonDataManager.notifyAddressesFinishedStatic(addresses, listener);
    }
}
