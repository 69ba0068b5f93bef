/*
 * Reads all push filter groups and all push filter items. It returns the groups together with a
 * FilterAccessor built from both lists and with the group count.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class LoadFiltersDbCommand extends DatabaseCommandBase<Void, PushGroupFilterEntity, Long> {

    public LoadFiltersDbCommand(Context context) { super(context, PushGroupFilterEntity.class, null); }

    @Override
    protected AsyncDbHandler.CommonResponse<PushGroupFilterEntity, Long> request(Dao<PushGroupFilterEntity, Long> dao) throws SQLException {
        List<PushGroupFilterEntity> groups = dao.queryForAll();
        // Items come from their own table through a second DAO from getDao, in one more full read.
        Dao<PushFilterEntity, Long> itemDao = getDao(PushFilterEntity.class);
        return new AsyncDbHandler.CommonResponse<>(groups, new FilterAccessor(groups, itemDao.queryForAll()), groups.size(), null);
    }
}
