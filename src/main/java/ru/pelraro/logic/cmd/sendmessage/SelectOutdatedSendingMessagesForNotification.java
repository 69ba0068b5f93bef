/*
 * Picks the persisted messages whose date is more than ten minutes old and that were not yet
 * reported, marks each one notified, and returns them. The query and the updates run in one
 * transaction. Marked rows no longer match the query, so a later call does not return them again.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectOutdatedSendingMessagesForNotification extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    static final long OUTDATED_MILLIS = TimeUnit.MINUTES.toMillis(10);

    public SelectOutdatedSendingMessagesForNotification(Context context) { super(context, SendMessagePersistParamsImpl.class, null); }

    @Override
    protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // The cutoff is strict. At now 1,000,000 the limit is 400,000, so a row dated 399,999 is
        // picked and one dated 400,000 is not.
        long limit = System.currentTimeMillis() - OUTDATED_MILLIS;
        List<SendMessagePersistParamsImpl> outdated = inTransaction(() -> {
            List<SendMessagePersistParamsImpl> found = dao.queryBuilder().where().lt("date", limit).and().eq("notified", false).query();
            for (SendMessagePersistParamsImpl params : found) {
                params.setNotified(true);
                dao.update(params);
            }
            return found;
        });
        return new AsyncDbHandler.CommonResponse<>(outdated);
    }
}
