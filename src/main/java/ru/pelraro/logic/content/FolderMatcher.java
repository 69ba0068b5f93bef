/*
 * Fixed folder ids and two predicates that sort an id into system folders or service folders.
 * isSystemFolder compares the id with the constants and with the trash id from MailBoxFolder;
 * isServiceFolder checks OUTBOX, TEMPLATES, a closed range of ids and the negative ids of the
 * virtual folders. OUTBOX and TEMPLATES are service folders, not system ones.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/** Ids of the folders every mailbox has; service folders hold no mail of their own. */
public class FolderMatcher {

    public static final long INBOX = 0L;
    public static final long SPAM = 950L;
    public static final long SENT = 500000L;
    public static final long DRAFTS = 500001L;
    public static final long OUTBOX = 500003L;
    public static final long TEMPLATES = 500004L;
    public static final long ARCHIVE = 500005L;
    public static final long ALL_MAIL = 500006L;
    /**
     * Ids 500010 through 500019, both ends included, are service folders: 500015 matches, 500020
     * does not.
     */
    private static final long META_THREADS_FIRST = 500010L;
    private static final long META_THREADS_LAST = 500019L;

    public static boolean isSystemFolder(long id) {
        return id == INBOX || id == ARCHIVE || id == SENT || id == DRAFTS || id == SPAM || id == ALL_MAIL
                || id == MailBoxFolder.trashFolderId();
    }

    public static boolean isServiceFolder(long id) {
        // Virtual folder ids are left to VirtualFoldersContainer, so -1 to -3 count as service
        // folders as well.
        return id == OUTBOX || id == TEMPLATES || (id >= META_THREADS_FIRST && id <= META_THREADS_LAST)
                || VirtualFoldersContainer.isVirtualFolderId(id);
    }
}
