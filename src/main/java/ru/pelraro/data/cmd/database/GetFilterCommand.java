/*
 * Fetches one filter by its id within an account.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.network.AccountAndIDParams;

public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, String> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) { super(context, Filter.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, String> request(Dao<Filter, String> dao) throws SQLException {
        // Both id and account must match, so the same id under another account is not returned; no
        // match gives an empty response with count 0, and if several rows match only the first is
        // kept.
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where().eq("id", getParams().getId())
                .and().eq("account", getParams().getAccount()).queryForFirst());
    }
}
