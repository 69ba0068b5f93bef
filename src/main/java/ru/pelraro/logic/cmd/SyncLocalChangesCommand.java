package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.PendingSyncAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/**
 * Sends the read state the account's stored messages have here (messages/flags: read=ids, unread=ids),
 * then the queued local changes (sync/action: type, params), each dropped once sent, so changes made offline reach the server.
 */
public class SyncLocalChangesCommand extends NetworkCommand<MailboxContext, CommandStatus<?>> {

    public SyncLocalChangesCommand(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException {
        String login = MailboxContextUtil.getLogin(getParams());
        List<String> read = new ArrayList<>();
        List<String> unread = new ArrayList<>();
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                    .getDao(MailMessage.class);
            for (MailMessage message : dao.queryForEq("account", login)) {
                (message.isUnread() ? unread : read).add(message.getId());
            }
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e.getMessage());
        }
        if (!read.isEmpty() || !unread.isEmpty()) {
            call(login, "messages/flags", "read", TextUtils.join(",", read), "unread", TextUtils.join(",", unread));
        }
        try {
            Dao<PendingSyncAction, ?> actions = dao(getContext(), PendingSyncAction.class);
            for (PendingSyncAction action : actions.queryForEq("account", login)) {
                call(login, "sync/action", "type", action.getType(), "params", action.getParams());
                actions.delete(action);
            }
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e.getMessage());
        }
        return new CommandStatus.OK<>();
    }
}
