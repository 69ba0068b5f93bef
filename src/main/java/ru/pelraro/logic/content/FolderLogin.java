/*
 * Immutable pair of a folder id and the password entered for that folder, as passed to
 * FoldersManager.loginToFolder.
 */
package ru.pelraro.logic.content;

public class FolderLogin {

    private final long folderId;
    private final String password;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getPassword() {
        return password;
    }
}
