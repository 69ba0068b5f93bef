package ru.pelraro.logic.content.sync;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A change made offline that waits to be sent to the server: its account, type and serialized params. */
@DatabaseTable(tableName = "pending_sync_action")
public class PendingSyncAction {

    public static final String COL_ACCOUNT = "account";

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = COL_ACCOUNT, index = true)
    private String account;
    @DatabaseField
    private String type;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Serializable params;

    PendingSyncAction() {
    }

    public PendingSyncAction(String account, SyncActionType type, Serializable params) {
        this.account = account;
        this.type = type.name();
        this.params = params;
    }

    public Integer getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public SyncActionType getType() {
        return SyncActionType.valueOf(type);
    }

    public Serializable getParams() {
        return params;
    }
}
