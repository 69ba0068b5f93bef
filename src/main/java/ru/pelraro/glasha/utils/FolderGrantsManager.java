package ru.pelraro.glasha.utils;

/**
 * Ids of folders of mailboxes shared with the user: {@code owner * SHARED_BASE + localId}, owner >= 1.
 * Own folders keep their plain ids below SHARED_BASE.
 */
public final class FolderGrantsManager {

    public static final long SHARED_BASE = 1_000_000L;
    public static final long ARCHIVE = 950L;

    private FolderGrantsManager() {
    }

    public static boolean isSharedFolder(long folderId) {
        return folderId >= SHARED_BASE;
    }

    public static boolean isSharedArchive(long folderId) {
        return isSharedFolder(folderId) && folderId % SHARED_BASE == ARCHIVE;
    }

    public static long getGrantedFolderId(long folderId, long localId) {
        return isSharedFolder(folderId) ? folderId / SHARED_BASE * SHARED_BASE + localId : localId;
    }
}
