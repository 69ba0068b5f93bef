/*
 * Base for a change listener that names the uris it watches. ResourceObservable files it under
 * each of them and calls onChanged.
 */
package ru.pelraro.data.dao;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public abstract class ResourceObserver {

    private final List<Uri> uris;

    protected ResourceObserver(Uri... uris) { this.uris = Arrays.asList(uris); }

    public List<Uri> getUris() { return uris; }

    public abstract void onChanged();
}
