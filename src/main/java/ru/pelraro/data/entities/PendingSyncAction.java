/*
 * Stores one queued action per row in pending_sync_action: an indexed account, an action type and
 * its parameters, both plain strings. ORMLite generates the row id on insert, so callers fill
 * account, type and params through the setters and read type and params back later.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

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

    public void setAccount(String account) { this.account = account; }
    public void setType(String type) { this.type = type; }
    public void setParams(String params) { this.params = params; }
    public String getType() { return type; }
    public String getParams() { return params; }
}
