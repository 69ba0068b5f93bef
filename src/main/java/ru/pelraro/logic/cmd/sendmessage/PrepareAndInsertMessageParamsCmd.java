/*
 * Stores one SendMessagePersistParamsImpl as a new database row. It does this as a command group
 * holding a single insert step, and the group runs on the DATABASE executor. The group's result is
 * whatever the insert step returns, and the step hands back the same params object it created.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrepareAndInsertMessageParamsCmd extends CommandGroup {

    public PrepareAndInsertMessageParamsCmd(Context context, SendMessagePersistParamsImpl params) { addCommand(new Insert(context, params)); }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }

    private static class Insert extends DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {

        Insert(Context context, SendMessagePersistParamsImpl params) {
            super(context, SendMessagePersistParamsImpl.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
            // The date and notified flag are set before create so the stored row has them. These
            // two fields are what SelectOutdatedSendingMessagesForNotification queries, so a new
            // row becomes reportable once it is ten minutes old.
            getParams().setDate(System.currentTimeMillis());
            getParams().setNotified(false);
            dao.create(getParams());
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }
    }
}
