package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/** Folders are loaded from the server while none are stored, unless the mailbox is disabled. */
public class ReloadFoldersStrategy {

    public boolean shouldReload(List<MailBoxFolder> folders, boolean mailboxDisabled) {
        return !mailboxDisabled && (folders == null || folders.isEmpty());
    }
}
