/*
 * Immutable pair of a folder id and an enabled flag for that folder, both set in the constructor
 * and only read after that.
 */
package ru.pelraro.logic.content;

public class MetaThreadEnableState {

    private final long folderId;
    private final boolean enabled;

    public MetaThreadEnableState(long folderId, boolean enabled) {
        this.folderId = folderId;
        this.enabled = enabled;
    }

    public long getFolderId() {
        return folderId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
