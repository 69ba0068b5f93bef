package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class PollLocalPushesCommand extends NetworkCommand<Void, CommandStatus<?>> {

    public PollLocalPushesCommand(Context context) {
        super(context, null);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException, SQLException {
        AccountManager manager = AccountManager.get(getContext());
        int polled = 0;
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            JSONArray folders;
            try {
                folders = call(account.name, "folders/list").getJSONArray("folders");
            } catch (ServerException e) {
                continue;
            }
            int unread = 0;
            for (int i = 0; i < folders.length(); i++) {
                unread += folders.getJSONObject(i).getInt("unread");
            }
            String old = manager.getUserData(account, "unread_count");
            manager.setUserData(account, "unread_count", String.valueOf(unread));
            if (old != null && unread > Integer.parseInt(old) && shouldNotify(account.name, folders)) {
                notifyNewMail(account.name, unread);
            }
            polled++;
        }
        return new CommandStatus.OK<>(polled);
    }

    /** Whether the data manager lets the senders of the unread letters not loaded here yet be told of. */
    private boolean shouldNotify(String login, JSONArray folders) throws JSONException, SQLException {
        List<String> senders = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            try {
                JSONArray letters = call(login, "messages/list", "folder_id", folders.getJSONObject(i).getLong("id")).getJSONArray("messages");
                for (JSONObject letter : rows(letters, json -> json)) {
                    if (letter.getBoolean("unread") && dao(getContext(), MailMessage.class).queryForEq("id", letter.getString("id")).isEmpty()) {
                        senders.add(letter.getString("from"));
                    }
                }
            } catch (ServerException e) {
                // a protected folder not logged into: its letters are not told of
            }
        }
        return CommonDataManager.getInstance(getContext()).shouldNotifyForSenders(login, TextUtils.join(", ", senders));
    }

    private void notifyNewMail(String login, int unread) {
        NotificationChannelsCompat.from(getContext()).initNewMessageUserChannel(login);
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        manager.notify(login, 1, new NotificationCompat.Builder(getContext(), NotificationChannelsCompat.newMessageChannelId(login))
                .setSmallIcon(android.R.drawable.sym_action_email).setContentTitle(login)
                .setContentText("Unread: " + unread).setAutoCancel(true).build());
    }
}
