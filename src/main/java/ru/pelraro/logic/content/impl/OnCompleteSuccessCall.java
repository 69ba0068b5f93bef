/*
 * A stateless call that reports success by invoking onSuccess on the listener. Having no fields,
 * its shared INSTANCE can be reused freely.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class OnCompleteSuccessCall implements DataManager.Call<DataManager.OnCompleteStatusListener> {

    public static final OnCompleteSuccessCall INSTANCE = new OnCompleteSuccessCall();

    @Override
    public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
        listener.onSuccess();
    }
}
