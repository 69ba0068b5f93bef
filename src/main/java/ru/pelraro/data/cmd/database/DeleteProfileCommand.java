/*
 * Deletes a mailbox profile together with the rows of each registered entity table whose account
 * column equals the profile's login.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    public DeleteProfileCommand(Context context, MailboxProfile profile) { super(context, MailboxProfile.class, profile); }

    /** The profile's row and every row of its account (folders, letters, filters, ...). */
    @Override
    protected AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) throws SQLException {
        for (Class<?> table : SqliteHelper.getEntityClasses()) {
            // The cast to BaseDaoImpl exposes the table metadata; a Dao of another type would
            // throw ClassCastException, which the base turns into an error response.
            BaseDaoImpl<?, ?> rows = (BaseDaoImpl<?, ?>) getDao(table);
            // Tables without an account column are skipped, because the where clause needs that
            // column.
            if (rows.getTableInfo().hasColumnName("account")) {
                DeleteBuilder<?, ?> delete = rows.deleteBuilder();
                // SelectArg binds the login as a query parameter instead of putting it into the
                // SQL text.
                delete.where().eq("account", new SelectArg(getParams().getLogin()));
                delete.delete();
            }
        }
        // The profile row is deleted last, by its login id; the count reflects only this deletion,
        // 0 or 1, not the account rows.
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams().getLogin()));
    }
}
