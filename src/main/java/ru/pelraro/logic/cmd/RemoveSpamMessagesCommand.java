/*
 * Builds a CountAllMessagesCommandGroup.Selection, so the delete targets the same messages that
 * command would count. request applies the selection to a DeleteBuilder, deletes the rows and
 * clears the DAO object cache. It then runs the REMOVE_SPAM_MESSAGES sync action inline with the
 * same selection and returns the number of deleted rows.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;

/** Deletes the letters here and queues their removal for the next sync, as the other mail actions are. */
public class RemoveSpamMessagesCommand extends DatabaseCommandBase<CountAllMessagesCommandGroup.Selection, MailMessage, String> {

    private final MailboxContext mailboxContext;

    public RemoveSpamMessagesCommand(Context context, MailboxContext mailboxContext, List<String> mailIds, List<String> threadIds,
                                     boolean newslettersOnly) {
        super(context, MailMessage.class, new CountAllMessagesCommandGroup.Selection(mailboxContext.getProfile().getLogin(),
                mailIds, threadIds, newslettersOnly));
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        DeleteBuilder<MailMessage, String> delete = dao.deleteBuilder();
        Where<MailMessage, String> where = delete.where();
        // With both id lists empty, apply adds nothing. Returning here avoids a delete with no
        // conditions, which would remove every row, and no sync action is created.
        if (!getParams().apply(where)) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        int deleted = delete.delete();
        // A builder delete does not touch ORMLite's object cache. Clearing it stops cached copies
        // of the deleted rows from being returned later.
        dao.clearObjectCache();
        // The sync action runs only after the local delete succeeds, and is given null as its
        // selector.
        SyncActionType.REMOVE_SPAM_MESSAGES.create(getContext(), mailboxContext, getParams()).executeInline(null);
        return new AsyncDbHandler.CommonResponse<>(deleted);
    }
}
