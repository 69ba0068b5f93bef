/*
 * Binds each media kind, images or video, to the MediaStore content URI of its collection on
 * primary external storage, so callers get the URI from the constant.
 */
package ru.pelraro.filemanager.thumbsource;

import android.net.Uri;

public enum ThumbnailSource {
    IMAGES(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    VIDEO(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

    private final Uri contentUri;

    ThumbnailSource(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }
}
