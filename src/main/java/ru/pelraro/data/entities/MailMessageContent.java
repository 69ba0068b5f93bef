/*
 * ORMLite row of mail_message_content, holding one letter's sender, HTML body, date and attachment
 * link group under an account. Its key is a generated row id, and the server id is kept unique.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mail_message_content")
public class MailMessageContent {

    /**
     * Integer, so it stays null until ORMLite inserts the row and fills in the generated id.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    /**
     * unique = true makes a second insert with the same server id fail, even under another
     * account.
     */
    @DatabaseField(unique = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "from_address")
    private String from;
    @DatabaseField(columnName = "body_html")
    private String bodyHtml;
    @DatabaseField(columnName = "attach_link_group_id")
    private String attachLinkGroupId;
    /**
     * This class has no getter for date, and setDate only writes it for storage.
     */
    @DatabaseField
    private long date;

    /** The letter's content id here; getId() is the letter's id on the server. */
    public Integer getRowId() { return rowId; }
    public void setRowId(Integer rowId) { this.rowId = rowId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getBodyHtml() { return bodyHtml; }
    public void setBodyHtml(String bodyHtml) { this.bodyHtml = bodyHtml; }
    public String getAttachLinkGroupId() { return attachLinkGroupId; }
    public void setAttachLinkGroupId(String attachLinkGroupId) { this.attachLinkGroupId = attachLinkGroupId; }
    public void setDate(long date) { this.date = date; }
}
