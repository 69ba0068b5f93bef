package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A local change (mark, move, snooze...) waiting to be sent to the server; undoable while its undo window is open. */
@DatabaseTable(tableName = "pending_sync_action")
public class PendingSyncAction {

    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer rowId;
    @DatabaseField(columnName = "account", index = true)
    private String account;
    @DatabaseField
    private String type;
    @DatabaseField
    private String params;
    @DatabaseField
    private boolean undoable;
    @DatabaseField
    private long date;

    public PendingSyncAction() {
    }

    public Integer getRowId() { return rowId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public boolean isUndoable() { return undoable; }
    public void setUndoable(boolean undoable) { this.undoable = undoable; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
