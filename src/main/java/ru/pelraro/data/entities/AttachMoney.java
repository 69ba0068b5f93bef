/*
 * ORMLite row of attach_money, keyed by a string id. It holds an amount tied to one message
 * content row of an account, and a state that starts as ACTIVE.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.data.dao.MailUriMapper;

@DatabaseTable(tableName = "attach_money")
public class AttachMoney {

    public static final Uri CONTENT_URI = MailUriMapper.contentUri("attach_money");

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String account;
    /**
     * An int of the same kind as MailMessageContent's generated row id, not its string id. The
     * column is indexed.
     */
    @DatabaseField(columnName = "message_content_id", index = true)
    private int messageContentId;
    @DatabaseField
    private String amount;
    /**
     * A new row stays ACTIVE until setState is called.
     */
    @DatabaseField
    private State state = State.ACTIVE;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public void setMessageContentId(int messageContentId) { this.messageContentId = messageContentId; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setState(State state) { this.state = state; }

    /**
     * ORMLite stores an enum by its name by default, so renaming a constant breaks the reading of
     * existing rows.
     */
    public enum State {
        ACTIVE, TO_CANCEL, CANCELLED, PAID
    }
}
