/*
 * Holds a RequestError and, when run, passes it with a phone-confirmation listener to
 * DefaultDataManagerImpl.notifyConfirmPhoneError. This delivers one error outcome through a
 * DataManager callback.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;

public class ChangePhoneErrorCall implements DataManager.Call<DataManager.ConfirmNewPhoneListener> {

    private final RequestError error;

    public ChangePhoneErrorCall(RequestError error) {
        this.error = error;
    }

    @Override
    public void call(@NonNull DataManager.ConfirmNewPhoneListener listener) {
        DefaultDataManagerImpl.notifyConfirmPhoneError(error, listener);
    }
}
