/*
 * ORMLite row of mail_box_folder, one folder of one account, unique on the pair of server id and
 * account. Folders sort by index and then by server id. Fixed server ids mark the archive and
 * trash folders for every account alike.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.logic.content.EnumShareType;

/** A folder of one account. The row key is generated; getId() is the folder id the server gives. */
@DatabaseTable(tableName = "mail_box_folder")
public class MailBoxFolder implements Comparable<MailBoxFolder> {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("mail_box_folder");
    private static final long ARCHIVE_ID = 950L;
    private static final long TRASH_ID = 3L;

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    /**
     * Because of uniqueCombo with account, the same server id may appear under several accounts
     * but only once within one.
     */
    @DatabaseField(columnName = "id", uniqueCombo = true)
    private Long id;
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String accountName;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = "index")
    private int index;
    @DatabaseField
    private long collectorId;
    @DatabaseField
    private int unreadCount;
    @DatabaseField
    private int messagesCount;
    @DatabaseField
    private boolean accessRestricted;
    @DatabaseField
    private String owner;
    /**
     * -1 marks a folder without parent, and hasParent is true for any other value, 0 included.
     */
    @DatabaseField
    private long parentId = -1;
    @DatabaseField
    private EnumShareType shareType;

    public static long trashFolderId() { return TRASH_ID; }

    public Integer getRowId() { return rowId; }

    public void setRowId(Integer rowId) { this.rowId = rowId; }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getAccountName() { return accountName; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getIndex() { return index; }

    public long getCollectorId() { return collectorId; }

    public int getUnreadMessagesCount() { return unreadCount; }

    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    public void setMessagesCount(int messagesCount) { this.messagesCount = messagesCount; }

    /**
     * A folder with a null server id is never the archive, since the Long is unboxed only after
     * the null check.
     */
    public boolean isArchive() { return id != null && id == ARCHIVE_ID; }

    public boolean isAccessRestricted() { return accessRestricted; }

    public void setAccessRestricted(boolean accessRestricted) { this.accessRestricted = accessRestricted; }

    public String getOwner() { return owner; }

    public boolean hasParent() { return parentId != -1; }

    public void setParentId(long parentId) { this.parentId = parentId; }

    public EnumShareType getShareType() { return shareType; }

    @Override
    public int compareTo(MailBoxFolder o) {
        int c = Integer.compare(index, o.index);
        // Ties on index fall back to the server id, with a null id counting as 0. For example,
        // index 1 with id 5 sorts before index 1 with id 7, and index 0 comes before both.
        return c != 0 ? c : Long.compare(id == null ? 0 : id, o.id == null ? 0 : o.id);
    }
}
