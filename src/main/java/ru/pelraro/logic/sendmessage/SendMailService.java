package ru.pelraro.logic.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

public final class SendMailService {

    private static final Map<String, SendPersistedCmd> SENDS = new ConcurrentHashMap<>();

    private SendMailService() {
    }

    /** Stops the account's send after the letter in flight (on logout). */
    public static void cancelForAccount(Context context, String login) {
        SendPersistedCmd send = SENDS.remove(login);
        if (send != null) {
            send.cancel();
        }
    }

    /** Sends the account's persisted messages on the app's RequestArbiter. */
    public static void start(Context context, String login) {
        SendPersistedCmd send = new SendPersistedCmd(context, login);
        SENDS.put(login, send);
        send.execute(Locator.locate(context, RequestArbiter.class));
    }

    /** Sends each persisted message of the login and deletes it once the server accepted it; stops at the first error. */
    static class SendPersistedCmd extends NetworkCommand<String, CommandStatus<?>> {

        SendPersistedCmd(Context context, String login) {
            super(context, login);
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
            Dao<SendMessagePersistParamsImpl, ?> dao = dao(getContext(), SendMessagePersistParamsImpl.class);
            for (SendMessagePersistParamsImpl params : dao.queryForEq("login", getParams())) {
                if (isCancelled()) {
                    break;
                }
                call(getParams(), "messages/send", "to", params.getTo(), "body", params.getBody());
                dao.delete(params);
            }
            return new CommandStatus.OK<>(null);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("SYNC"); // one run at a time: no letter is sent twice
        }
    }
}
