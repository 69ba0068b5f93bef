/*
 * Pairs a list of folders with the id of the target folder they are moved to. create is the only
 * way to build one, and the fields are final.
 */
package ru.pelraro.data.cmd.database.folders.move;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFolderMoveParams {

    private final List<MailBoxFolder> folders;
    private final long targetFolderId;

    private UpdateFolderMoveParams(List<MailBoxFolder> folders, long targetFolderId) {
        this.folders = folders;
        this.targetFolderId = targetFolderId;
    }

    public static UpdateFolderMoveParams create(List<MailBoxFolder> folders, long targetFolderId) { return new UpdateFolderMoveParams(folders, targetFolderId); }
}
