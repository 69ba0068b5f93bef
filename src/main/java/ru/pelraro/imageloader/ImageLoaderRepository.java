package ru.pelraro.imageloader;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** App service (in the Locator) holding the image loader of each account. */
public class ImageLoaderRepository {

    private final Map<String, ImageLoader> loaders = new HashMap<>();

    @Nullable
    public synchronized ImageLoader getImageLoader(@Nullable String login) {
        if (login == null) {
            return null;
        }
        ImageLoader loader = loaders.get(login);
        if (loader == null || loader.isStopped()) {
            loader = new ImageLoader(login);
            loaders.put(login, loader);
        }
        return loader;
    }

    /** Stops every loader; the next request for an account gets a fresh one. */
    public synchronized void stop() {
        for (ImageLoader loader : loaders.values()) {
            loader.stop();
        }
        loaders.clear();
    }
}
