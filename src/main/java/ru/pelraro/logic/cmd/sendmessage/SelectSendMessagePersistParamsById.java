/*
 * Loads one persisted send-message row by its id, through the DAO from DatabaseCommandBase. The
 * response wraps what queryForId returns, which is null when no row has that id, so callers must
 * handle an empty result.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessagePersistParamsById extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public SelectSendMessagePersistParamsById(Context context, long id) { super(context, SendMessagePersistParamsImpl.class, id); }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForId(getParams()));
    }
}
