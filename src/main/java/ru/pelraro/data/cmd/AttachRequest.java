/*
 * Holds the immutable Result value of an attach request, which pairs a content Uri with a size;
 * both are set once in the constructor and read through getters.
 */
package ru.pelraro.data.cmd;

import android.net.Uri;

public final class AttachRequest {

    public static class Result {
        private final Uri uri;
        private final long size;

        public Result(Uri uri, long size) {
            this.uri = uri;
            this.size = size;
        }

        public Uri getUri() {
            return uri;
        }

        public long getSize() {
            return size;
        }
    }
}
