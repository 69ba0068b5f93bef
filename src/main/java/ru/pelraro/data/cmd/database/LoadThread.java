/*
 * Queries MailThread rows that match both the thread id and the login from the params, so an id
 * alone is not enough for a match. The result is a list, which is empty when no thread matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailThread;

public class LoadThread extends DatabaseCommandBase<AccountAndIdParams<String>, MailThread, String> {

    public LoadThread(Context context, AccountAndIdParams<String> params) { super(context, MailThread.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailThread, String> request(Dao<MailThread, String> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("id", getParams().getId())
                .and().eq("account", getParams().getLogin()).query());
    }
}
