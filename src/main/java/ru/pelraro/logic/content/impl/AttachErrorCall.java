/*
 * Stateless call that reports onError to an attachment-loading listener. Because it keeps no data,
 * the shared INSTANCE can serve every failure, and AttachNotFoundCall inherits this behaviour.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class AttachErrorCall implements DataManager.Call<DataManager.LoadAttachListener> {

    public static final AttachErrorCall INSTANCE = new AttachErrorCall();

    @Override
    public void call(@NonNull DataManager.LoadAttachListener listener) {
        listener.onError();
    }
}
