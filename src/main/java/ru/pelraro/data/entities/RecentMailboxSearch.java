/*
 * Maps one saved search per row in recent_mailbox_search: an indexed account, the query text and a
 * long date under a generated _id. Once loaded, only date can change, through setDate.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recent_mailbox_search")
public class RecentMailboxSearch {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer rowId;
    @DatabaseField(index = true)
    private String account;
    @DatabaseField
    private String query;
    @DatabaseField
    private long date;

    public String getAccount() { return account; }
    public String getQuery() { return query; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
