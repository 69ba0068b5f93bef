/*
 * Builds the app-side virtual folders and recognizes their ids, which run from -1 down to minus
 * the number of names. getVirtualFolder turns such an id into a new MailBoxFolder with the
 * matching name, and addVirtualFolders appends all of them to a copy of a folder list when
 * supported is true.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/** Folders that exist only in the app, filled by a query over all folders; the id of NAMES[i] is -1 - i. */
public class VirtualFoldersContainer {

    private static final String[] NAMES = {"Unread", "Flagged", "With attachments"};

    public static boolean isVirtualFolderId(long id) {
        // With three names the range is -3 to -1; 0 and -4 fall outside.
        return id < 0 && id >= -NAMES.length;
    }

    public static boolean isVirtualFolder(MailBoxFolder folder) {
        // A folder with a null id is reported as not virtual instead of failing on unboxing.
        return folder.getId() != null && isVirtualFolderId(folder.getId());
    }

    @Nullable
    public static MailBoxFolder getVirtualFolder(long id) {
        if (!isVirtualFolderId(id)) {
            return null;
        }
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(id);
        // Example: id -2 gives index -1 - (-2) = 1, the name "Flagged".
        folder.setName(NAMES[(int) (-1 - id)]);
        return folder;
    }

    public static List<MailBoxFolder> addVirtualFolders(Context context, boolean supported, List<MailBoxFolder> folders) {
        List<MailBoxFolder> result = new ArrayList<>(folders);
        // supported is part of the loop condition, so false returns the plain copy; true appends
        // -1, -2, -3 in that order.
        for (long id = -1; supported && id >= -NAMES.length; id--) {
            result.add(getVirtualFolder(id));
        }
        return result;
    }
}
