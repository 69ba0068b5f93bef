/*
 * Base class for ORMLite database commands. It gets the Dao for the entity class, calls the
 * subclass's request while holding a class-wide lock, and turns SQL or runtime failures into an
 * error CommonResponse instead of throwing. Commands are scheduled on the executor named DATABASE.
 * Static helpers give other code the same SQLite helper and a check for successful responses.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "DatabaseCommandBase")
public abstract class DatabaseCommandBase<P, T, ID> extends Command<P, AsyncDbHandler.CommonResponse<T, ID>> {

    private static final Log LOG = Log.getLog(DatabaseCommandBase.class);

    private final Context context;
    private final Class<T> entityClass;

    protected DatabaseCommandBase(Context context, Class<T> entityClass, P params) {
        super(params);
        this.context = context;
        this.entityClass = entityClass;
    }

    /**
     * Anything that is not a CommonResponse, null included, counts as a failure.
     */
    public static boolean statusOK(Object result) { return result instanceof AsyncDbHandler.CommonResponse && ((AsyncDbHandler.CommonResponse<?, ?>) result).isSuccess(); }

    /**
     * Each command here gets its helper through this one authority string.
     */
    public static SqliteHelper getHelper(Context context) { return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content"); }

    protected Context getContext() { return context; }

    protected <X, XID> Dao<X, XID> getDao(Class<X> entity) throws SQLException {
        return getHelper(context).getDao(entity);
    }

    /**
     * The callable's work commits as one transaction; if the callable throws, the work is rolled
     * back and the failure surfaces as an SQLException.
     */
    protected <V> V inTransaction(Callable<V> callable) throws SQLException {
        return TransactionManager.callInTransaction(getHelper(context).getConnectionSource(), callable);
    }

    /**
     * Database commands also run inline in groups on other threads, so each one holds the class lock: a read
     * and a delete of the same rows never interleave, nor do their object-cache updates.
     */
    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector selector) {
        try {
            synchronized (DatabaseCommandBase.class) {
                // A null entity class passes a null Dao, for commands that touch several tables
                // and fetch their own Daos.
                return request(entityClass == null ? null : this.<T, ID>getDao(entityClass));
            }
        } catch (SQLException | RuntimeException e) {
            // The failure is logged and returned rather than thrown, so callers must check
            // isSuccess or hasError; Errors are not caught and still propagate.
            LOG.e("Database command " + getClass().getSimpleName() + " failed", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Runs while the class lock is held; an SQLException or RuntimeException thrown here becomes
     * an error response in onExecute.
     */
    protected abstract AsyncDbHandler.CommonResponse<T, ID> request(Dao<T, ID> dao) throws SQLException;

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
