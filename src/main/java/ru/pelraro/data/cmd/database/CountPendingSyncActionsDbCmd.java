/*
 * Counts the pending sync actions stored for one account.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.PendingSyncAction;

public class CountPendingSyncActionsDbCmd extends DatabaseCommandBase<String, PendingSyncAction, Integer> {

    public CountPendingSyncActionsDbCmd(Context context, String account) { super(context, PendingSyncAction.class, account); }

    @Override
    protected AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> request(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        // countOf returns a long; the cast to int wraps for values above Integer.MAX_VALUE, and
        // the int constructor keeps the number in getCount.
        return new AsyncDbHandler.CommonResponse<>((int) dao.queryBuilder().where().eq("account", getParams()).countOf());
    }
}
