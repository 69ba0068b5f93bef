/*
 * Deletes rows older than a retention window from each given entity table and skips the
 * pending-send table. The cutoff is the TimeProvider's current time minus keepMillis. Tables
 * without a date column are left untouched, and a table that lost rows has its DAO object cache
 * cleared so cached entities do not outlive their rows. transfer returns the total number of
 * deleted rows.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.utils.TimeProvider;

public class TransferImpl {

    private static final String DATE_COLUMN = "date";

    private final Collection<Class<?>> entityClasses;
    private final TransferParams params;
    public TransferImpl(Collection<Class<?>> entityClasses, TransferParams params, Context context) {
        this.entityClasses = entityClasses;
        this.params = params;
    }

    public int transfer(SqliteHelper helper) throws SQLException {
        // Example: a current time of 10,000,000 and a keepMillis of 3,600,000 give 6,400,000, and
        // only rows dated strictly below that are deleted.
        long oldest = params.timeProvider.getCurrentTimeMillis() - params.keepMillis;
        int deleted = 0;
        for (Class<?> entityClass : entityClasses) {
            // Unsent messages are always kept.
            if (entityClass != SendMessagePersistParamsImpl.class) {
                deleted += deleteOlder(helper.getDao(entityClass), oldest);
            }
        }
        return deleted;
    }

    private static <T, ID> int deleteOlder(Dao<T, ID> dao, long oldest) throws SQLException {
        if (!((BaseDaoImpl<T, ID>) dao).getTableInfo().hasColumnName(DATE_COLUMN)) {
            return 0;
        }
        DeleteBuilder<T, ID> delete = dao.deleteBuilder();
        delete.where().lt(DATE_COLUMN, oldest);
        int deleted = delete.delete();
        if (deleted > 0) {
            dao.clearObjectCache();
        }
        return deleted;
    }

    public static class TransferParams {
        private final TimeProvider timeProvider;
        private final long keepMillis;

        public TransferParams(TimeProvider timeProvider, long keepMillis) {
            this.timeProvider = timeProvider;
            this.keepMillis = keepMillis;
        }
    }
}
