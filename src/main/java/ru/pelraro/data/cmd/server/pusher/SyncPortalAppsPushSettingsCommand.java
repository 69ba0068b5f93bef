package ru.pelraro.data.cmd.server.pusher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Sends the portal apps' push switch (pref "portal_apps_push", on by default) for every signed-in account (push/settings). */
public class SyncPortalAppsPushSettingsCommand extends NetworkCommand<Void, CommandStatus<?>> {

	public SyncPortalAppsPushSettingsCommand(Context context) {
		super(context, null);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("portal_apps_push", true);
		AccountManager manager = AccountManager.get(getContext());
		int sent = 0;
		for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
			if (manager.peekAuthToken(account, TOKEN_TYPE) != null) {
				call(account.name, "push/settings", "portal_apps", enabled);
				sent++;
			}
		}
		return new CommandStatus.OK<>(sent);
	}
}
