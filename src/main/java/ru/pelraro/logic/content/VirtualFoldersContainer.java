package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Folders that exist only in the app, filled by a query over all folders: unread, flagged and with
 * attachments. Their ids are negative.
 */
public class VirtualFoldersContainer {

    public static final long UNREAD = -1L;
    public static final long FLAGGED = -2L;
    public static final long WITH_ATTACHMENTS = -3L;
    private static final long[] IDS = {UNREAD, FLAGGED, WITH_ATTACHMENTS};
    private static final String[] NAMES = {"Unread", "Flagged", "With attachments"};

    public static boolean isVirtualFolderId(long id) {
        return id == UNREAD || id == FLAGGED || id == WITH_ATTACHMENTS;
    }

    public static boolean isVirtual(long id) {
        return isVirtualFolderId(id);
    }

    public static boolean isVirtualFolder(MailBoxFolder folder) {
        return folder.getId() != null && isVirtualFolderId(folder.getId());
    }

    @Nullable
    public static MailBoxFolder getVirtualFolder(long id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                MailBoxFolder folder = new MailBoxFolder();
                folder.setId(id);
                folder.setName(NAMES[i]);
                folder.setUnreadCount(0);
                return folder;
            }
        }
        return null;
    }

    /** A new list: the folders, followed by the virtual ones when the mailbox supports them. */
    public static List<MailBoxFolder> addVirtualFolders(Context context, boolean supported, List<MailBoxFolder> folders) {
        List<MailBoxFolder> result = new ArrayList<>(folders);
        if (supported) {
            for (long id : IDS) {
                result.add(getVirtualFolder(id));
            }
        }
        return result;
    }
}
