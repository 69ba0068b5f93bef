/*
 * Holds a raw-typed list, so its element type is unchecked, and when run passes it with a
 * thread-representation listener to DefaultDataManagerImpl.notifyThreadRepresentationsListener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public class LoadedListCall implements DataManager.Call<DataManager.LoadThreadRepresentationsListener> {

    private final List list;

    public LoadedListCall(List list) {
        this.list = list;
    }

    @Override
    public void call(@NonNull DataManager.LoadThreadRepresentationsListener listener) {
        DefaultDataManagerImpl.notifyThreadRepresentationsListener(list, listener);
    }
}
