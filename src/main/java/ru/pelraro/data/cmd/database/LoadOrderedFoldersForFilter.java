/*
 * Lists one account's MailBoxFolder rows, sorted in ascending order by a column the caller names.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailBoxFolder;

public class LoadOrderedFoldersForFilter extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    /**
     * Column name passed as is to orderBy with ascending order; it has to name a column of the
     * folder table.
     */
    private final String orderColumn;

    public LoadOrderedFoldersForFilter(Context context, String accountName, String orderColumn) {
        super(context, MailBoxFolder.class, accountName);
        this.orderColumn = orderColumn;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().orderBy(orderColumn, true).where().eq("account", getParams()).query());
    }
}
