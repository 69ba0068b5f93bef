/*
 * Stateless call that reports onError to a thread-representation listener. The single INSTANCE can
 * be reused for every failure.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class LoadedListErrorCall implements DataManager.Call<DataManager.LoadThreadRepresentationsListener> {

    public static final LoadedListErrorCall INSTANCE = new LoadedListErrorCall();

    @Override
    public void call(@NonNull DataManager.LoadThreadRepresentationsListener listener) {
        listener.onError();
    }
}
