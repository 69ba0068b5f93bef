package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/** The thread representations were not loaded. */
public class LoadedListErrorCall implements DataManager.Call<DataManager.LoadThreadRepresentationsListener> {

    public static final LoadedListErrorCall INSTANCE = new LoadedListErrorCall();

    private LoadedListErrorCall() {
    }

    @Override
    public void call(@NonNull DataManager.LoadThreadRepresentationsListener listener) {
        listener.onError();
    }
}
