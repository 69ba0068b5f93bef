package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/** The job succeeded. */
public class OnCompleteSuccessCall implements DataManager.Call<DataManager.OnCompleteStatusListener> {

    public static final OnCompleteSuccessCall INSTANCE = new OnCompleteSuccessCall();

    private OnCompleteSuccessCall() {
    }

    @Override
    public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
        listener.onSuccess();
    }
}
