package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "attach")
public class Attach {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "message_id", index = true)
    private String messageId;
    @DatabaseField(columnName = "attach_id")
    private String attachId;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = "content_type")
    private String contentType;
    @DatabaseField
    private long size;
    @DatabaseField
    private String uri;

    public Attach() {
    }

    public Integer getRowId() { return rowId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getAttachId() { return attachId; }
    public void setAttachId(String attachId) { this.attachId = attachId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
