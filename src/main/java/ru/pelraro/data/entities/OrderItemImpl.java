package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** An order found in a message (e.g. a shop or taxi order) with its status. */
@DatabaseTable(tableName = "order_item")
public class OrderItemImpl {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField(columnName = "message_id")
    private String messageId;
    @DatabaseField
    private String status;
    @DatabaseField
    private long date;

    public OrderItemImpl() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
