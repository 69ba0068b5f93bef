/*
 * Sends every stored PongUrl through SendPongCmd, deleting each row whose send returns OK and
 * keeping the rest. The result is OK when nothing is left, ERROR with the count left otherwise, or
 * ERROR with the message on a database error.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SendAllPongRequestWorker {

    public static class SendPongRequestCommand extends Command<Context, CommandStatus<?>> {

        public SendPongRequestCommand(Context context) {
            super(context.getApplicationContext());
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            Context context = getParams();
            int left = 0;
            try {
                Dao<PongUrl, Integer> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(PongUrl.class);
                for (PongUrl pong : dao.queryForAll()) {
                    Object sent = new SendPongCmd(context, new SendPongCmd.PongCommandParams(pong),
                            new PingPongHostProvider(context, Uri.parse(pong.getUrl()))).executeInline(selector);
                    // Only an OK status counts as sent, and any other result keeps the row.
                    // Example: 5 rows with 2 failures delete 3 rows and return ERROR(2).
                    if (sent instanceof CommandStatus.OK) {
                        dao.delete(pong);
                    } else {
                        left++;
                    }
                }
            } catch (SQLException e) {
                return new CommandStatus.ERROR<>(e.getMessage());
            }
            return left == 0 ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>(left);
        }
    }
}
