package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/** The image was not saved. */
public class DownloadUriErrorCall implements DataManager.Call<DataManager.SaveWebViewImageListener> {

    public static final DownloadUriErrorCall INSTANCE = new DownloadUriErrorCall();

    private DownloadUriErrorCall() {
    }

    @Override
    public void call(@NonNull DataManager.SaveWebViewImageListener listener) {
        listener.onError();
    }
}
