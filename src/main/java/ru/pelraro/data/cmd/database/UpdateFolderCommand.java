/*
 * Writes a MailBoxFolder over its stored row. When the object has no row id yet, that row is first
 * found by account and folder id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFolderCommand extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {

    public UpdateFolderCommand(Context context, MailBoxFolder folder) { super(context, MailBoxFolder.class, folder); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        MailBoxFolder folder = getParams();
        // dao.update matches rows by row id, so the id is filled in from the stored row before the
        // update.
        if (folder.getRowId() == null) {
            MailBoxFolder stored = dao.queryBuilder().where().eq("account", folder.getAccountName()).and().eq("id", folder.getId()).queryForFirst();
            if (stored == null) {
                // No stored row means there is nothing to update, so the response is built from 0.
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            folder.setRowId(stored.getRowId());
        }
        return new AsyncDbHandler.CommonResponse<>(dao.update(folder));
    }
}
