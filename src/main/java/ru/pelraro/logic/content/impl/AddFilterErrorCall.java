/*
 * Deferred error delivery for filter creation: when called with a listener, it passes the stored
 * command and error text to DefaultDataManagerImpl.notifyCreateFilterListener, which notifies the
 * listener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.AddFilterCmd;
import ru.pelraro.logic.content.DataManager;

public class AddFilterErrorCall implements DataManager.Call<DataManager.CreateFilterListener> {

    private final AddFilterCmd command;
    private final String error;

    public AddFilterErrorCall(AddFilterCmd command, String error) {
        this.command = command;
        this.error = error;
    }

    @Override
    public void call(@NonNull DataManager.CreateFilterListener listener) {
        DefaultDataManagerImpl.notifyCreateFilterListener(command, error, listener);
    }
}
