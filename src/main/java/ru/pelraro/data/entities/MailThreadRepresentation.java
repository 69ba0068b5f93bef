/*
 * ORMLite row placing a thread of an account in a folder. thread_id is indexed but not unique, so
 * one thread can have rows in several folders.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mail_thread_representation")
public class MailThreadRepresentation {

    /**
     * Generated key, null until the row is inserted.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "thread_id", index = true)
    private String threadId;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "folder_id")
    private long folderId;

    public MailThreadRepresentation() {
    }

    public MailThreadRepresentation(String threadId, String accountName, long folderId) {
        this.threadId = threadId;
        this.accountName = accountName;
        this.folderId = folderId;
    }

    public Integer getRowId() { return rowId; }
    public String getThreadId() { return threadId; }
    public String getAccountName() { return accountName; }
    public long getFolderId() { return folderId; }
}
