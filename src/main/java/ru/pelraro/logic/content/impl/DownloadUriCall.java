/*
 * Holds the Uri of a saved web view image and, when the callback runs the call, passes it with the
 * listener to DefaultDataManagerImpl.notifyWebViewImageListener.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import android.net.Uri;

import ru.pelraro.logic.content.DataManager;

public class DownloadUriCall implements DataManager.Call<DataManager.SaveWebViewImageListener> {

    private final Uri uri;

    public DownloadUriCall(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void call(@NonNull DataManager.SaveWebViewImageListener listener) {
        DefaultDataManagerImpl.notifyWebViewImageListener(uri, listener);
    }
}
