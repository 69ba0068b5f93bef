/*
 * ORMLite row of the attach table that ties an account and a message id to an attachment id.
 * message_id is indexed for lookups by message.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "attach")
public class Attach {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField
    private String account;
    @DatabaseField(columnName = "message_id", index = true)
    private String messageId;
    @DatabaseField(columnName = "attach_id")
    private String attachId;

    /**
     * ORMLite builds rows through this no-argument constructor when reading.
     */
    public Attach() {
    }

    public Attach(String account, String messageId, String attachId) {
        this.account = account;
        this.messageId = messageId;
        this.attachId = attachId;
    }

    public String getMessageId() { return messageId; }
    public String getAttachId() { return attachId; }
}
