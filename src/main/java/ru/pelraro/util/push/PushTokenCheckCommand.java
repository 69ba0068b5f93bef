/*
 * Checks the stored push token against each account of ACCOUNT_TYPE. It asks push/check for each
 * account, calls push/register where the answer is false, and returns the number registered inside
 * OK.
 */
package ru.pelraro.util.push;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class PushTokenCheckCommand extends NetworkCommand<Void, CommandStatus<?>> {

    public PushTokenCheckCommand(Context context) {
        super(context, null);
    }

    @Override
    protected CommandStatus<?> request() throws ServerException, JSONException {
        String token = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("push_token", null);
        int registered = 0;
        // With no stored token there is nothing to check, and the result is OK with 0.
        if (token == null) {
            return new CommandStatus.OK<>(registered);
        }
        for (Account account : AccountManager.get(getContext()).getAccountsByType(ACCOUNT_TYPE)) {
            // If registered is missing from the reply, getBoolean throws JSONException and the
            // whole run ends. Accounts already registered are left alone.
            if (!call(account.name, "push/check", "push_token", token).getBoolean("registered")) {
                call(account.name, "push/register", "push_token", token);
                registered++;
            }
        }
        return new CommandStatus.OK<>(registered);
    }
}
