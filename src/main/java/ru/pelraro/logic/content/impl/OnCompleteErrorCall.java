/*
 * A stateless call that reports failure by invoking onError on the listener. Having no fields, its
 * shared INSTANCE can be reused freely.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class OnCompleteErrorCall implements DataManager.Call<DataManager.OnCompleteStatusListener> {

    public static final OnCompleteErrorCall INSTANCE = new OnCompleteErrorCall();

    @Override
    public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
        listener.onError();
    }
}
