/*
 * Inserts one PongUrl row through the ORMLite DAO and returns that same object; when no date was
 * set, the current time is stamped first.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.PongUrl;

public class InsertPongUrlCommand extends DatabaseCommandBase<PongUrl, PongUrl, Integer> {

    public InsertPongUrlCommand(Context context, PongUrl pongUrl) { super(context, PongUrl.class, pongUrl); }

    @Override
    protected AsyncDbHandler.CommonResponse<PongUrl, Integer> request(Dao<PongUrl, Integer> dao) throws SQLException {
        // A date of 0 counts as unset, while a nonzero date from the caller is kept.
        if (getParams().getDate() == 0) {
            getParams().setDate(System.currentTimeMillis());
        }
        dao.create(getParams());
        return new AsyncDbHandler.CommonResponse<>(getParams());
    }
}
