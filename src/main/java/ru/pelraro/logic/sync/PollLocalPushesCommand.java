package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.push.NotificationChannelsCompat;

public class PollLocalPushesCommand extends NetworkCommand<Void, CommandStatus<?>> {

    public PollLocalPushesCommand(Context context) {
        super(context, null);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException {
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
            if (old != null && unread > Integer.parseInt(old)) {
                notifyNewMail(account.name, unread);
            }
            polled++;
        }
        return new CommandStatus.OK<>(polled);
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
