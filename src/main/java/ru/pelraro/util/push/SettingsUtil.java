/*
 * Tells the server whether the device allows notifications, once for every account of the app's
 * account type. sendSettingsAllAccounts reads the flag a single time. It then queues one
 * SendPushSettingsCommand per account through the RequestArbiter held in the Locator. Each command
 * keeps the flag as its parameter and sends it under that account's login.
 */
package ru.pelraro.util.push;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

public final class SettingsUtil {

    private SettingsUtil() {
    }

    public static void sendSettingsAllAccounts(Context context) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // An empty account list sends nothing.
        for (Account account : AccountManager.get(context).getAccountsByType(NetworkCommand.ACCOUNT_TYPE)) {
            new SendPushSettingsCommand(context, account.name, enabled).execute(Locator.locate(context, RequestArbiter.class));
        }
    }

    static class SendPushSettingsCommand extends NetworkCommand<Boolean, CommandStatus<?>> {
        private final String login;

        SendPushSettingsCommand(Context context, String login, boolean enabled) {
            super(context, enabled);
            this.login = login;
        }

        @Override
        protected CommandStatus<?> request() throws ServerException, JSONException {
            // The flag given to the super constructor comes back from getParams(). The reply is
            // not inspected, so any call that does not throw ends as OK.
            call(login, "push/settings", "enabled", getParams());
            return new CommandStatus.OK<>();
        }
    }
}
