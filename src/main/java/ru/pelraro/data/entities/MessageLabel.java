package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A label set on one message. */
@DatabaseTable(tableName = "message_label")
public class MessageLabel {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "message_id", index = true)
    private String messageId;
    @DatabaseField(columnName = "account")
    private String accountName;
    @DatabaseField
    private String label;

    public MessageLabel() {
    }

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
