/*
 * ORMLite row of attach_link, describing one linked attachment of a message: its name, url, size
 * and group id under an account.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "attach_link")
public class AttachLink {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    /**
     * The Java name differs from the column name, and queries must use account.
     */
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
    /**
     * Primitive long, so a row saved without setSize stores 0 rather than null.
     */
    @DatabaseField
    private long size;

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setSize(long size) { this.size = size; }
}
