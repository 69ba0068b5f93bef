package ru.pelraro.logic.content;

/** Whether the meta thread of a folder is on. */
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
