/*
 * Lists the filters of one account in ascending position order.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.Filter;

public class GetFiltersCommand extends DatabaseCommandBase<String, Filter, String> {

    public GetFiltersCommand(Context context, String account) { super(context, Filter.class, account); }

    @Override
    protected AsyncDbHandler.CommonResponse<Filter, String> request(Dao<Filter, String> dao) throws SQLException {
        // The list size becomes the count; an account with no filters gives an empty list and
        // count 0.
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy("position", true).where().eq("account", getParams()).query());
    }
}
