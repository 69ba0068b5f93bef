package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A message kept until it is sent: the draft data and when it was queued. */
@DatabaseTable(tableName = "send_message_params")
public class SendMessagePersistParamsImpl implements Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Long id;
    @DatabaseField(columnName = "account", index = true)
    private String login;
    @DatabaseField(columnName = "to_address")
    private String to;
    @DatabaseField
    private String cc;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String body;
    @DatabaseField(columnName = "reply_message_id")
    private String replyMessageId;
    @DatabaseField
    private long date;
    @DatabaseField
    private boolean notified;

    public SendMessagePersistParamsImpl() {
    }

    public Long getId() { return id; }
    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getCc() { return cc; }
    public void setCc(String cc) { this.cc = cc; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getReplyMessageId() { return replyMessageId; }
    public void setReplyMessageId(String replyMessageId) { this.replyMessageId = replyMessageId; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public boolean isNotified() { return notified; }
    public void setNotified(boolean notified) { this.notified = notified; }
}
