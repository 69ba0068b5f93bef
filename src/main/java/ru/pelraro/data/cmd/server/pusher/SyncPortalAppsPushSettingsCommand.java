/*
 * Sends the portal apps push preference, read from the default shared preferences, to
 * push/settings for each signed-in account.
 */
package ru.pelraro.data.cmd.server.pusher;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class SyncPortalAppsPushSettingsCommand extends NetworkCommand<Void, CommandStatus<?>> {

	public SyncPortalAppsPushSettingsCommand(Context context) {
		super(context, null);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// The preference defaults to true when it was never set, so an untouched setting turns
		// these pushes on.
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("portal_apps_push", true);
		for (Account account : signedIn(getContext())) {
			// There is one call per account. An exception from any call ends the loop, so later
			// accounts are left unchanged.
			call(account.name, "push/settings", "portal_apps", enabled);
		}
		return new CommandStatus.OK<>();
	}
}
