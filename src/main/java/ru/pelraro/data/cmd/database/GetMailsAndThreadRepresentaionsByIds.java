/*
 * For one account, loads the mail messages with the given ids, limited to the given folders when
 * any are listed, and the thread representations with the given thread ids. Both come back in one
 * CommonResponse: messages as the list, representations as the extra object, and their combined
 * size as the count. Each query is skipped when its id list is empty.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class GetMailsAndThreadRepresentaionsByIds extends DatabaseCommandBase<GetMailsAndThreadRepresentaionsByIds.Params, MailMessage, String> {

    public GetMailsAndThreadRepresentaionsByIds(Context context, Params params) { super(context, MailMessage.class, params); }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, String> request(Dao<MailMessage, String> dao) throws SQLException {
        Params p = getParams();
        List<MailMessage> mails = new ArrayList<>();
        // An empty id list skips the query, so no IN clause over an empty list is built and the
        // messages stay an empty list.
        if (!p.mailIds.isEmpty()) {
            Where<MailMessage, String> where = dao.queryBuilder().where().eq("account", p.account).and().in("id", p.mailIds);
            // An empty folder list means any folder; a non-empty one adds folder_id IN the listed
            // ids.
            if (!p.mailsLocations.isEmpty()) {
                where.and().in("folder_id", p.mailsLocations);
            }
            mails = where.query();
        }
        List<MailThreadRepresentation> representations = new ArrayList<>();
        if (!p.threadIds.isEmpty()) {
            // Representations use their own Dao, fetched here, because the base supplies only the
            // MailMessage Dao.
            representations = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder().where().eq("account", p.account).and().in("thread_id", p.threadIds).query();
        }
        // For example, 3 messages and 2 representations give count 5, and getObject returns the
        // representation list rather than the first message.
        return new AsyncDbHandler.CommonResponse<>(mails, representations, mails.size() + representations.size(), null);
    }

    public static class Params {
        private final String account;
        private final List<Long> mailsLocations;
        /**
         * The three lists must be non-null, because isEmpty is called on each of them.
         */
        private final List<String> mailIds;
        private final List<String> threadIds;

        public Params(String account, List<Long> mailsLocations, List<String> mailIds, List<String> threadIds) {
            this.account = account;
            this.mailsLocations = mailsLocations;
            this.mailIds = mailIds;
            this.threadIds = threadIds;
        }
    }
}
