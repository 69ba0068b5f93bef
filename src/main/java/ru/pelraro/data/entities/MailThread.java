/*
 * ORMLite row of mail_thread: a thread id, which is the primary key, and its account.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mail_thread")
public class MailThread {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField(columnName = "account", index = true)
    private String accountName;

    /**
     * ORMLite builds rows through this no-argument constructor when reading.
     */
    public MailThread() {
    }

    public MailThread(String id, String accountName) {
        this.id = id;
        this.accountName = accountName;
    }

    public String getId() { return id; }
    public String getAccountName() { return accountName; }
}
