/*
 * Keeps one ImageLoader per login, created on first request under the instance lock; a null login
 * returns null and creates nothing, and stop drops every cached loader.
 */
package ru.pelraro.imageloader;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderRepository {

    private final Map<String, ImageLoader> loaders = new HashMap<>();

    @Nullable
    public synchronized ImageLoader getImageLoader(@Nullable String login) {
        if (login != null && !loaders.containsKey(login)) {
            loaders.put(login, new ImageLoader(login));
        }
        return login == null ? null : loaders.get(login);
    }

    public synchronized void stop() {
        loaders.clear();
    }
}
