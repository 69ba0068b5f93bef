package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/** The attach is gone from the server; the listener has no callback of its own for it, so it hears an error. */
public class AttachNotFoundCall implements DataManager.Call<DataManager.LoadAttachListener> {

    public static final AttachNotFoundCall INSTANCE = new AttachNotFoundCall();

    private AttachNotFoundCall() {
    }

    @Override
    public void call(@NonNull DataManager.LoadAttachListener listener) {
        listener.onError();
    }
}
