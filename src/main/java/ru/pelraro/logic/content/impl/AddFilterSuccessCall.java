/*
 * Deferred success delivery for filter creation: call hands the stored filter ids and the listener
 * to DefaultDataManagerImpl.notifyFilterList.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public class AddFilterSuccessCall implements DataManager.Call<DataManager.CreateFilterListener> {

    private final List<String> filterIds;

    public AddFilterSuccessCall(List<String> filterIds) {
        this.filterIds = filterIds;
    }

    @Override
    public void call(@NonNull DataManager.CreateFilterListener listener) {
        DefaultDataManagerImpl.notifyFilterList(filterIds, listener);
    }
}
