/*
 * A stateless call that tells a sender-names listener no senders were found. It holds no fields,
 * so the single INSTANCE can be shared by every caller.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class NoSenderNamesCall implements DataManager.Call<DataManager.SenderNamesLoadListener> {

    public static final NoSenderNamesCall INSTANCE = new NoSenderNamesCall();

    @Override
    public void call(@NonNull DataManager.SenderNamesLoadListener listener) {
        DefaultDataManagerImpl.GetUniqueSendersByIdsDbCmdListener.notifyNoSenders(listener);
    }
}
