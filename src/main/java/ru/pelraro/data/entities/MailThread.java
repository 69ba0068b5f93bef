package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mail_thread")
public class MailThread {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;
    @DatabaseField
    private String subject;
    @DatabaseField
    private long date;

    public MailThread() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
