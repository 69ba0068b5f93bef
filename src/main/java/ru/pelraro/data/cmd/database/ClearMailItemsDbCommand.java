package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import java.sql.SQLException;
import ru.pelraro.util.ReferenceRepoFactory;

/** Deletes the account's mail rows from every table the factory names (all of them have an "account" column). */
public class ClearMailItemsDbCommand extends DatabaseCommandBase<String, Object, Object> {

    private final ReferenceRepoFactory factory;

    public ClearMailItemsDbCommand(Context context, String accountName, ReferenceRepoFactory factory) {
        super(context, null, accountName);
        this.factory = factory;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Object, Object> request(Dao<Object, Object> unused) throws SQLException {
        final int[] count = {0};
        inTransaction(() -> {
            for (Class<?> table : factory.getAccountTables()) {
                DeleteBuilder<?, ?> delete = getDao(table).deleteBuilder();
                delete.where().eq("account", getParams());
                count[0] += delete.delete();
            }
            return null;
        });
        return new AsyncDbHandler.CommonResponse<>(count[0]);
    }
}
