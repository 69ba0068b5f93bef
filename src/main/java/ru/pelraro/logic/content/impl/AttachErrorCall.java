package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/** The attaches were not downloaded. */
public class AttachErrorCall implements DataManager.Call<DataManager.LoadAttachListener> {

    public static final AttachErrorCall INSTANCE = new AttachErrorCall();

    private AttachErrorCall() {
    }

    @Override
    public void call(@NonNull DataManager.LoadAttachListener listener) {
        listener.onError();
    }
}
