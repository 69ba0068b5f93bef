package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "attach_link")
public class AttachLink {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField(columnName = "account")
    private String accountName;
    @DatabaseField(columnName = "message_id", index = true)
    private String messageId;
    @DatabaseField(columnName = "group_id")
    private String groupId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String url;
    @DatabaseField
    private long size;

    public AttachLink() {
    }

    public Integer getRowId() { return rowId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
