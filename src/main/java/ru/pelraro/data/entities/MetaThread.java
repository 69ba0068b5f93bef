package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A grouping of messages of one kind (e.g. newsletters) inside a folder. */
@DatabaseTable(tableName = "meta_thread")
public class MetaThread {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "folder_id")
    private long folderId;
    @DatabaseField
    private String type;
    @DatabaseField
    private boolean enabled;
    @DatabaseField
    private long date;

    public MetaThread() {
    }

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public long getFolderId() { return folderId; }
    public void setFolderId(long folderId) { this.folderId = folderId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
