package ru.pelraro.logic.folders;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.FoldersManager;

/** Remembers each account's trash folder from the folder lists the data manager publishes. */
public class TrashFolderResolver implements FoldersManager.FoldersUpdatedListener {

    private final Map<String, MailBoxFolder> trashFolders = new ConcurrentHashMap<>();

    public TrashFolderResolver(Context context) {
    }

    @Override
    public void onFoldersUpdated(List<? extends MailBoxFolder> folders, String accountName) {
        if (accountName == null) {
            return;
        }
        for (MailBoxFolder folder : folders) {
            if (folder.getId() != null && ContextualMailBoxFolder.isTrash(folder.getId())) {
                trashFolders.put(accountName, folder);
                return;
            }
        }
        trashFolders.remove(accountName);
    }

    @Nullable
    public MailBoxFolder getTrashFolder(String accountName) {
        return trashFolders.get(accountName);
    }
}
