/*
 * Delivers a map to an attachment-loading listener. When the callback runs the call, it passes the
 * map held since construction to DefaultDataManagerImpl.notifyAttachMapListener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.pelraro.logic.content.DataManager;

public class AttachMapCall implements DataManager.Call<DataManager.LoadAttachListener> {

    private final Map map;

    public AttachMapCall(Map map) {
        this.map = map;
    }

    @Override
    public void call(@NonNull DataManager.LoadAttachListener listener) {
        DefaultDataManagerImpl.notifyAttachMapListener(map, listener);
    }
}
