package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/**
 * Asks the server for the child accounts bound to each signed-in account (child/auth); OK data is one Bundle per parent with
 * "AUTH_DATA" (sign-in bundles: account name, type, token) and "LOGOUT_ACCOUNTS" (profiles to log out).
 */
public class AuthChildAccountsCmd extends NetworkCommand<Void, CommandStatus<?>> {

	public AuthChildAccountsCmd(Context context) {
		super(context, null);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		AccountManager manager = AccountManager.get(getContext());
		List<Bundle> result = new ArrayList<>();
		for (Account parent : manager.getAccountsByType(ACCOUNT_TYPE)) {
			if (manager.peekAuthToken(parent, TOKEN_TYPE) == null) {
				continue;
			}
			JSONArray children = call(parent.name, "child/auth").getJSONArray("accounts");
			ArrayList<Bundle> authData = new ArrayList<>();
			for (int i = 0; i < children.length(); i++) {
				JSONObject child = children.getJSONObject(i);
				Bundle data = new Bundle();
				data.putString(AccountManager.KEY_ACCOUNT_NAME, child.getString("login"));
				data.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
				data.putString(AccountManager.KEY_AUTHTOKEN, child.getString("token"));
				authData.add(data);
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("AUTH_DATA", authData);
			bundle.putSerializable("LOGOUT_ACCOUNTS", new ArrayList<MailboxProfile>());
			result.add(bundle);
		}
		return new CommandStatus.OK<>(result);
	}
}
