/*
 * Reload folders only when the mailbox is enabled and the folder list is null or empty.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class ReloadFoldersStrategy {

    public boolean shouldReload(List<MailBoxFolder> folders, boolean mailboxDisabled) {
        return !mailboxDisabled && (folders == null || folders.isEmpty());
    }
}
