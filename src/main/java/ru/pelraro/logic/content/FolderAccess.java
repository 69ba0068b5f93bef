package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Access is refused for a folder whose access is restricted (a protected folder not yet logged into).
 */
public class FolderAccess {

    public void checkAccess(MailBoxFolder folder) throws FolderAccessException {
        if (folder != null && folder.isAccessRestricted()) {
            throw new FolderAccessException(folder);
        }
    }

    public static class FolderAccessException extends Exception {

        public FolderAccessException(MailBoxFolder folder) {
            super("Access to folder " + folder.getId() + " is restricted");
        }
    }
}
