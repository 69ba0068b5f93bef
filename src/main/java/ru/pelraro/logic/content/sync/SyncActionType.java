package ru.pelraro.logic.content.sync;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Kinds of changes made locally and sent to the server later. Each kind's factory queues the change as a
 * PendingSyncAction of the context's account; the params must be Serializable.
 */
public enum SyncActionType {
    CHANGE_MAIL_META_THREAD,
    CHANGE_MAIL_SNOOZE,
    CHANGE_MAIL_TRANSACTION_CATEGORY,
    DROP_MAIL_CATEGORY,
    CHANGE_MAIL_FOLDER_MARK,
    CHANGE_MAIL_FOLDER_MOVE;

    public AddActionsFactory getAddActionsFactory() {
        return new AddActionsFactory(this);
    }

    public static class AddActionsFactory {

        private final SyncActionType type;

        AddActionsFactory(SyncActionType type) {
            this.type = type;
        }

        public Command<?, AsyncDbHandler.CommonResponse<PendingSyncAction, Integer>> create(Context context, MailboxContext mailboxContext,
                                                                                           Object params) {
            return new AddPendingSyncActionCmd(context,
                    new PendingSyncAction(MailboxContextUtil.getLogin(mailboxContext), type, (Serializable) params));
        }
    }

    /** Queues one pending action; the table is created on first use. */
    static class AddPendingSyncActionCmd extends DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {

        AddPendingSyncActionCmd(Context context, PendingSyncAction action) {
            super(context, PendingSyncAction.class, action);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> request(Dao<PendingSyncAction, Integer> dao) throws SQLException {
            TableUtils.createTableIfNotExists(dao.getConnectionSource(), PendingSyncAction.class);
            dao.create(getParams());
            return new AsyncDbHandler.CommonResponse<>(getParams());
        }
    }
}
