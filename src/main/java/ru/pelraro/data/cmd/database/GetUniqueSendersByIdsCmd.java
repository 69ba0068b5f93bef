/*
 * Collects the distinct non-null senders of one account's messages, found by message id or by
 * thread id within one folder, and runs on the DATABASE executor. Unlike the DatabaseCommandBase
 * subclasses, it fetches the Dao itself through the shared helper and returns a plain set instead
 * of a CommonResponse. First-seen order is kept, so senders from the id query come before those
 * added by the thread query.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import com.j256.ormlite.dao.Dao;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetUniqueSendersByIdsCmd extends Command<GetUniqueSendersByIdsCmd.Params, Set<String>> {

    private final Context context;

    public GetUniqueSendersByIdsCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        Params p = getParams();
        // LinkedHashSet drops duplicates and keeps insertion order; for example, a, b, a gives a,
        // b.
        Set<String> senders = new LinkedHashSet<>();
        try {
            Dao<MailMessage, String> dao = DatabaseCommandBase.getHelper(context).getDao(MailMessage.class);
            // An empty id list skips that query, so no IN clause over an empty list is built.
            if (!p.mailIds.isEmpty()) {
                addSenders(senders, dao.queryBuilder().where().eq("account", p.login).and().in("id", p.mailIds).query());
            }
            if (!p.threadIds.isEmpty()) {
                // Only the thread query is limited to folderId; the id query searches every folder
                // of the account.
                addSenders(senders, dao.queryBuilder().where().eq("account", p.login).and().eq("folder_id", p.folderId)
                        .and().in("thread_id", p.threadIds).query());
            }
        } catch (SQLException e) {
            // the senders found so far are the result
        }
        // The result is never null: with no matches it is empty.
        return senders;
    }

    private static void addSenders(Set<String> senders, List<MailMessage> messages) {
        for (MailMessage message : messages) {
            // Messages without a sender are skipped, so null never enters the set.
            if (message.getFrom() != null) {
                senders.add(message.getFrom());
            }
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }

    public static class Params {
        private final String login;
        /**
         * Only the thread query reads this value.
         */
        private final long folderId;
        /**
         * Both lists must be non-null, because isEmpty is called on each of them.
         */
        private final List<String> mailIds;
        private final List<String> threadIds;

        public Params(String login, long folderId, List<String> mailIds, List<String> threadIds) {
            this.login = login;
            this.folderId = folderId;
            this.mailIds = mailIds;
            this.threadIds = threadIds;
        }
    }
}
