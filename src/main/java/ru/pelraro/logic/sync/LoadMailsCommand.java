package ru.pelraro.logic.sync;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class LoadMailsCommand extends NetworkCommand<LoadMailsParams<Long>, CommandStatus<?>> {

    public LoadMailsCommand(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException {
        String login = MailboxContextUtil.getLogin(getParams().getMailboxContext());
        long folderId = getParams().getContainerId();
        JSONArray array = call(login, "messages/list", "folder_id", folderId).getJSONArray("messages");
        List<MailMessage> messages = new ArrayList<>();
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
        }
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                    .getDao(MailMessage.class);
            for (MailMessage old : dao.queryForEq("account", login)) {
                if (old.getFolderId() == folderId) {
                    dao.delete(old);
                }
            }
            for (MailMessage message : messages) {
                dao.createOrUpdate(message);
            }
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e.getMessage());
        }
        return new CommandStatus.OK<>(messages);
    }
}
