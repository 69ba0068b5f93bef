/*
 * Static checks of whether a folder is the trash, spam, all-mail or archive folder, made by
 * comparing its id with the trash id from MailBoxFolder or the fixed ids in FolderMatcher.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

public class ContextualMailBoxFolder {

    public static boolean isTrash(long folderId) {
        return folderId == MailBoxFolder.trashFolderId();
    }

    public static boolean isTrash(MailBoxFolder folder) {
        // The folder's id is unboxed to long here, so the folder must have one.
        return isTrash(folder.getId());
    }

    public static boolean isSpam(MailBoxFolder folder) {
        return folder.getId() == FolderMatcher.SPAM;
    }

    public static boolean isAllMail(MailBoxFolder folder) {
        return folder.getId() == FolderMatcher.ALL_MAIL;
    }

    public static boolean isArchiveFolder(MailBoxFolder folder) {
        // A folder counts as archive either by the fixed ARCHIVE id or by its own archive flag, so
        // a folder with another id that carries the flag matches too.
        return folder.getId() == FolderMatcher.ARCHIVE || folder.isArchive();
    }
}
