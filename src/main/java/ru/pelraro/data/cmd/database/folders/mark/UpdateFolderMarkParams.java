/*
 * Holds the folders to change and the MarkOperation to apply to them. The constructor is private,
 * so instances are built only through create, and both fields are final.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;

public class UpdateFolderMarkParams {

    private final List<MailBoxFolder> folders;
    private final MarkOperation operation;

    private UpdateFolderMarkParams(List<MailBoxFolder> folders, MarkOperation operation) {
        this.folders = folders;
        this.operation = operation;
    }

    public static UpdateFolderMarkParams create(List<MailBoxFolder> folders, MarkOperation operation) { return new UpdateFolderMarkParams(folders, operation); }
}
