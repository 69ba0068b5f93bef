/*
 * Deletes the user profile data row whose id is the given login and reports how many rows were
 * removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.UserProfileDataEntity;

public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileDataEntity, String> {

    public ClearUserProfileDataCommand(Context context, String login) { super(context, UserProfileDataEntity.class, login); }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileDataEntity, String> request(Dao<UserProfileDataEntity, String> dao) throws SQLException {
        // deleteById returns the deleted row count, 0 when no row has that id, and the int
        // constructor stores it as the count.
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams()));
    }
}
