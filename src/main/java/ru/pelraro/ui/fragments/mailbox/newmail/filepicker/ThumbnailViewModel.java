/*
 * Immutable triple of a content URI, MIME type and size, as LoadThumbnailsCommand reads them from
 * the media columns.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.net.Uri;

public class ThumbnailViewModel {

    private final Uri uri;
    private final String mimeType;
    private final long size;

    public ThumbnailViewModel(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
