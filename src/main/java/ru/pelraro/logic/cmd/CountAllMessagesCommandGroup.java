/*
 * Collects the ids of stored messages of one account that match given message ids or thread ids,
 * optionally only newsletters, and returns them with their count. The constructor builds a
 * Selection from the profile login. onExecute runs on the "DATABASE" executor and lets Selection
 * add its conditions to an ORMLite query. The query runs only if Selection reports there is
 * something to match. RemoveSpamMessagesCommand applies the same Selection to a delete.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CountAllMessagesCommandGroup extends CommandGroup {

    private final Context context;
    private final Selection selection;

    public CountAllMessagesCommandGroup(Context context, MailboxContext mailboxContext, List<String> mailIds, List<String> threadIds,
                                        boolean newslettersOnly) {
        this.context = context;
        selection = new Selection(mailboxContext.getProfile().getLogin(), mailIds, threadIds, newslettersOnly);
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        try {
            Dao<MailMessage, String> dao = DatabaseCommandBase.getHelper(context).getDao(MailMessage.class);
            Where<MailMessage, String> where = dao.queryBuilder().where();
            List<String> ids = new ArrayList<>();
            // When both id lists are empty, apply returns false and no query runs; the result is
            // OK with zero ids.
            if (selection.apply(where)) {
                for (MailMessage message : where.query()) {
                    ids.add(message.getId());
                }
            }
            return new CommandStatus.OK<>(new Result(ids.toArray(new String[0])));
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }

    public static class Result {
        private final String[] ids;

        public Result(String[] ids) {
            this.ids = ids;
        }

        public int getCount() {
            return ids.length;
        }

        public String[] getIds() {
            return ids;
        }
    }

    /**
     * Holds one account login, the message and thread ids to match, and the newsletter
     * restriction. It is passed to both counting and deleting.
     */
    static class Selection {
        private final String login;
        private final List<String> mailIds;
        private final List<String> threadIds;
        private final boolean newslettersOnly;

        Selection(String login, List<String> mailIds, List<String> threadIds, boolean newslettersOnly) {
            this.login = login;
            this.mailIds = mailIds;
            this.threadIds = threadIds;
            this.newslettersOnly = newslettersOnly;
        }

        /**
         * ORMLite keeps clauses on a stack; apply pushes them one by one, then and(n) joins the
         * last n. It returns false, having added nothing, when there is nothing to match.
         */
        boolean apply(Where<MailMessage, String> where) throws SQLException {
            // With both lists empty the query would reduce to the account condition alone and
            // match every message of the account, so callers must skip the query or delete.
            if (mailIds.isEmpty() && threadIds.isEmpty()) {
                return false;
            }
            where.eq("account", login);
            // or(...) pops the two IN clauses and pushes one, so each branch leaves exactly one id
            // clause on the stack.
            if (!mailIds.isEmpty() && !threadIds.isEmpty()) {
                where.or(where.in("id", mailIds), where.in("thread_id", threadIds));
            } else if (!mailIds.isEmpty()) {
                where.in("id", mailIds);
            } else {
                where.in("thread_id", threadIds);
            }
            // The stack holds the account clause, the id clause and, for newsletters, a third
            // clause, hence and(3) or and(2). With mailIds [a], no threads and newslettersOnly,
            // the result is account = login AND id IN (a) AND newsletter = true.
            if (newslettersOnly) {
                where.eq("newsletter", true);
            }
            where.and(newslettersOnly ? 3 : 2);
            return true;
        }
    }
}
