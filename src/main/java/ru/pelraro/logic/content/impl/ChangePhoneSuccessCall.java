/*
 * Holds an id string and, when the callback runs it, passes that id with the phone-confirmation
 * listener to DefaultDataManagerImpl.notifyConfirmPhoneSuccess.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class ChangePhoneSuccessCall implements DataManager.Call<DataManager.ConfirmNewPhoneListener> {

    private final String id;

    public ChangePhoneSuccessCall(String id) {
        this.id = id;
    }

    @Override
    public void call(@NonNull DataManager.ConfirmNewPhoneListener listener) {
        DefaultDataManagerImpl.notifyConfirmPhoneSuccess(id, listener);
    }
}
