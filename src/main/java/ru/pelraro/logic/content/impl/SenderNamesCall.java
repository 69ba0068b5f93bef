/*
 * A deferred call that carries an array of sender names and, when run, passes them to the static
 * helper that reports them to a SenderNamesLoadListener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class SenderNamesCall implements DataManager.Call<DataManager.SenderNamesLoadListener> {

    private final String[] names;

    public SenderNamesCall(String[] names) {
        this.names = names;
    }

    @Override
    public void call(@NonNull DataManager.SenderNamesLoadListener listener) {
        DefaultDataManagerImpl.GetUniqueSendersByIdsDbCmdListener.notifySenderNames(names, listener);
    }
}
