/*
 * Listens for folder updates but reacts to none: both the constructor and onFoldersUpdated have
 * empty bodies.
 */
package ru.pelraro.logic.folders;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;

public class TrashFolderResolver implements FoldersManager.FoldersUpdatedListener {

    public TrashFolderResolver(Context context) {
    }

    @Override
    public void onFoldersUpdated(List<? extends MailBoxFolder> folders, String accountName) {
    }
}
