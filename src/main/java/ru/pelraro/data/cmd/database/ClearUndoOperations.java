package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.PendingSyncAction;

/** At start: actions left undoable by the last run are final now (their undo window has closed). */
public class ClearUndoOperations extends DatabaseCommandBase<Void, PendingSyncAction, Integer> {

    public ClearUndoOperations(Context context) { super(context, PendingSyncAction.class, null); }

    @Override
    protected AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> request(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        UpdateBuilder<PendingSyncAction, Integer> update = dao.updateBuilder();
        update.updateColumnValue("undoable", false).where().eq("undoable", true);
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
