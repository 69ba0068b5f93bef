package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;

import ru.pelraro.data.entities.PendingSyncAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * Sends the changes made here, as queued (sync/action: type, params), each dropped once sent, so changes made offline
 * reach the server. One refused as not found (its letter or folder is gone) is dropped too; any other error keeps the rest.
 */
public class SyncLocalChangesCommand extends NetworkCommand<MailboxContext, CommandStatus<?>> {

    public SyncLocalChangesCommand(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
        String login = MailboxContextUtil.getLogin(getParams());
        Dao<PendingSyncAction, ?> actions = dao(getContext(), PendingSyncAction.class);
        for (PendingSyncAction action : actions.queryForEq("account", login)) {
            try {
                call(login, "sync/action", "type", action.getType(), "params", action.getParams());
            } catch (ServerException e) {
                if (!(e.status instanceof MailCommandStatus.NO_MSG || e.status instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST)) {
                    throw e;
                }
            }
            actions.delete(action);
        }
        return new CommandStatus.OK<>();
    }
}
