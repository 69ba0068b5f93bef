package ru.pelraro.logic.sync;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Stores the folder's letters, their threads and each thread's representation in the folder, in place of the old ones. */
public class LoadMailsCommand extends NetworkCommand<LoadMailsParams<Long>, CommandStatus<?>> {

    public LoadMailsCommand(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
        String login = MailboxContextUtil.getLogin(getParams().getMailboxContext());
        long folderId = getParams().getContainerId();
        JSONArray array = call(login, "messages/list", "folder_id", folderId).getJSONArray("messages");
        List<MailMessage> messages = new ArrayList<>();
        Map<String, MailThread> threads = new LinkedHashMap<>();
        List<MailThreadRepresentation> representations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            MailMessage message = new MailMessage();
            message.setId(json.getString("id"));
            message.setAccountName(login);
            message.setFolderId(json.getLong("folder_id"));
            message.setThreadId(json.optString("thread_id", null));
            message.setFrom(json.getString("from"));
            message.setSubject(json.getString("subject"));
            message.setDate(json.getLong("date") * 1000);
            message.setUnread(json.getBoolean("unread"));
            messages.add(message);
            String threadId = message.getThreadId();
            if (threadId != null && threads.put(threadId, new MailThread(threadId, login)) == null) {
                representations.add(new MailThreadRepresentation(threadId, login, folderId));
            }
        }
        synchronized (DatabaseCommandBase.class) {
            replaceStored(getContext(), MailMessage.class, messages, "account", login, "folder_id", folderId);
            replaceStored(getContext(), MailThreadRepresentation.class, representations, "account", login, "folder_id", folderId);
            store(getContext(), MailThread.class, new ArrayList<>(threads.values()));
        }
        return new CommandStatus.OK<>(messages);
    }
}
