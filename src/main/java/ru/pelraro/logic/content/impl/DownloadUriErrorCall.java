/*
 * Stateless call that reports onError to a web view image listener. Because it keeps no data, the
 * single INSTANCE serves every failure.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

public class DownloadUriErrorCall implements DataManager.Call<DataManager.SaveWebViewImageListener> {

    public static final DownloadUriErrorCall INSTANCE = new DownloadUriErrorCall();

    @Override
    public void call(@NonNull DataManager.SaveWebViewImageListener listener) {
        listener.onError();
    }
}
