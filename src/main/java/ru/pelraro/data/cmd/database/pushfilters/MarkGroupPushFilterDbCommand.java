/*
 * Turns a push filter group on or off together with its items. It sets the enabled column on the
 * group row and on every item row whose group_id is that group's id.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class MarkGroupPushFilterDbCommand extends MarkPushFilterDbCommand<PushGroupFilterEntity> {

    public MarkGroupPushFilterDbCommand(Context context, Param param) { super(context, PushGroupFilterEntity.class, param); }

    @Override
    protected AsyncDbHandler.CommonResponse<PushGroupFilterEntity, Long> request(Dao<PushGroupFilterEntity, Long> dao) throws SQLException {
        long id = getParams().getFilter().getId();
        boolean state = getParams().getNewState();
        // Both updates are built and run inside a single inTransaction call, whose return value
        // becomes the count.
        int count = inTransaction(() -> {
            UpdateBuilder<PushGroupFilterEntity, Long> group = dao.updateBuilder();
            group.updateColumnValue("enabled", state).where().eq("_id", id);
            UpdateBuilder<PushFilterEntity, Long> items = this.<PushFilterEntity, Long>getDao(PushFilterEntity.class).updateBuilder();
            items.updateColumnValue("enabled", state).where().eq("group_id", id);
            // The count adds the rows changed in both tables: a group with 3 items gives 1 + 3 =
            // 4.
            return group.update() + items.update();
        });
        return new AsyncDbHandler.CommonResponse<>(count);
    }
}
