/*
 * Reads every Alias row with queryForAll and returns them as one list. The command takes no
 * parameters and applies no account filter.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.entities.Alias;

public class LoadAliasesFromDbCmd extends DatabaseCommandBase<Void, Alias, Integer> {

    public LoadAliasesFromDbCmd(Context context) { super(context, Alias.class, null); }

    @Override
    protected AsyncDbHandler.CommonResponse<Alias, Integer> request(Dao<Alias, Integer> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.queryForAll());
    }
}
