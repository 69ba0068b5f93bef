/*
 * Deletes every row of one account from each table the factory lists, all inside one transaction,
 * and returns the summed deleted count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import java.sql.SQLException;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearMailItemsDbCommand extends DatabaseCommandBase<String, Object, Object> {

    private final ReferenceRepoFactory factory;

    public ClearMailItemsDbCommand(Context context, String accountName, ReferenceRepoFactory factory) {
        // With a null entity class the base passes a null Dao, so request fetches a Dao for each
        // table itself.
        super(context, null, accountName);
        this.factory = factory;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<Object, Object> request(Dao<Object, Object> unused) throws SQLException {
        // The transaction makes the per-table deletes all-or-nothing, because an exception rolls
        // them back; it returns their sum, for example 5 + 0 + 12 = 17.
        return new AsyncDbHandler.CommonResponse<>(inTransaction(() -> {
            int count = 0;
            for (Class<?> table : factory.getAccountTables()) {
                DeleteBuilder<?, ?> delete = getDao(table).deleteBuilder();
                // getParams() is the account name given to the constructor.
                delete.where().eq("account", getParams());
                count += delete.delete();
            }
            return count;
        }));
    }
}
