/*
 * Persists the login, recipient and body of a message to send in send_message_params, with a
 * generated Long id. The date and notified columns start at 0 and false and are set afterwards
 * through setters. Being Serializable, the same object can also be passed outside the database.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "send_message_params")
public class SendMessagePersistParamsImpl implements Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Long id;
    /**
     * The column is named to_address, while the field and getter keep the short name to.
     */
    @DatabaseField(columnName = "to_address")
    private String to;
    @DatabaseField
    private String body;
    @DatabaseField
    private long date;
    @DatabaseField
    private boolean notified;
    @DatabaseField
    private String login;

    public SendMessagePersistParamsImpl() {}
    public SendMessagePersistParamsImpl(String login, String to, String body) { this.login = login; this.to = to; this.body = body; }

    public String getLogin() { return login; }
    public String getTo() { return to; }
    public String getBody() { return body; }
    public void setDate(long date) { this.date = date; }
    public void setNotified(boolean notified) { this.notified = notified; }
}
