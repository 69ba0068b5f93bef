/*
 * Holds the exception for a folder whose access is restricted; its message names the folder's id,
 * so the folder passed in must not be null.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderAccess {

    public static class FolderAccessException extends Exception {

        public FolderAccessException(MailBoxFolder folder) {
            super("Access to folder " + folder.getId() + " is restricted");
        }
    }
}
