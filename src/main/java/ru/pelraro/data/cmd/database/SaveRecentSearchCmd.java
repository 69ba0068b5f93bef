/*
 * Keeps one recent-search row per account and query text. Any older row with the same account and
 * query is deleted first, and then the search is inserted as a new row with its date.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.RecentMailboxSearch;
import com.j256.ormlite.stmt.DeleteBuilder;

public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Integer> {

    public SaveRecentSearchCmd(Context context, RecentMailboxSearch search) { super(context, RecentMailboxSearch.class, search); }

    @Override
    protected AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> request(Dao<RecentMailboxSearch, Integer> dao) throws SQLException {
        RecentMailboxSearch search = getParams();
        // A date of 0 is taken as unset and replaced with the current time.
        if (search.getDate() == 0) {
            search.setDate(System.currentTimeMillis());
        }
        DeleteBuilder<RecentMailboxSearch, Integer> delete = dao.deleteBuilder();
        delete.where().eq("account", search.getAccount()).and().eq("query", search.getQuery());
        delete.delete();
        dao.create(search);
        return new AsyncDbHandler.CommonResponse<>(search);
    }
}
