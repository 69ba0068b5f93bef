package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A label set on one thread. */
@DatabaseTable(tableName = "thread_label")
public class ThreadLabel {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "thread_id", index = true)
    private String threadId;
    @DatabaseField(columnName = "account")
    private String accountName;
    @DatabaseField
    private String label;

    public ThreadLabel() {
    }

    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
