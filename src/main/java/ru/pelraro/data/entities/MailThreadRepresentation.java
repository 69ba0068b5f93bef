package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A thread as it shows in one folder. */
@DatabaseTable(tableName = "mail_thread_representation")
public class MailThreadRepresentation {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "thread_id", index = true)
    private String threadId;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "folder_id")
    private long folderId;
    @DatabaseField(columnName = "messages_count")
    private int messagesCount;
    @DatabaseField(columnName = "unread_count")
    private int unreadCount;
    @DatabaseField(columnName = "last_message_date")
    private long date;

    public MailThreadRepresentation() {
    }

    public Integer getRowId() { return rowId; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public long getFolderId() { return folderId; }
    public void setFolderId(long folderId) { this.folderId = folderId; }
    public int getMessagesCount() { return messagesCount; }
    public void setMessagesCount(int messagesCount) { this.messagesCount = messagesCount; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
