/*
 * Writes a batch of messages inside inTransaction and looks each one up by id first. Unknown ids
 * are created, and known ones are updated only when updateMeta is set. The response carries the
 * full input list together with the sum of the row counts that ORMLite reports for the create and
 * update calls.
 */
package ru.pelraro.logic.search;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;

/** Stores found messages. Without updateMeta a message already stored keeps its local state (e.g. read mark). */
public class InsertMailsDbCommand extends DatabaseCommandBase<InsertMailsDbCommand.Params, MailMessage, String> {

    public InsertMailsDbCommand(Context context, Params params) { super(context, MailMessage.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        // Example: three mails with one already stored and updateMeta false lead to two creates,
        // each returning 1, so count is 2.
        int count = inTransaction(() -> {
            int written = 0;
            for (MailMessage message : getParams().mails) {
                MailMessage stored = dao.queryForId(message.getId());
                if (stored == null) {
                    written += dao.create(message);
                } else if (getParams().updateMeta) {
                    written += dao.update(message);
                }
            }
            return written;
        });
        return new AsyncDbHandler.CommonResponse<>(getParams().mails, null, count, null);
    }

    public static class Params {
        private final List<MailMessage> mails;
        private final boolean updateMeta;

        public Params(List<MailMessage> mails, boolean updateMeta) {
            this.mails = mails;
            this.updateMeta = updateMeta;
        }
    }
}
