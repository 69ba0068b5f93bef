/*
 * Sets the enabled column of one push filter item row, chosen by the filter's id. It returns the
 * number of rows the update changed.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilterEntity;

public class MarkPushFilterItemDbCommand extends MarkPushFilterDbCommand<PushFilterEntity> {

    public MarkPushFilterItemDbCommand(Context context, Param param) { super(context, PushFilterEntity.class, param); }

    @Override
    protected AsyncDbHandler.CommonResponse<PushFilterEntity, Long> request(Dao<PushFilterEntity, Long> dao) throws SQLException {
        UpdateBuilder<PushFilterEntity, Long> update = dao.updateBuilder();
        // Only the enabled column is written; the item's other columns stay as they are. An
        // unknown id changes nothing and yields 0.
        update.updateColumnValue("enabled", getParams().getNewState()).where().eq("_id", getParams().getFilter().getId());
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }
}
