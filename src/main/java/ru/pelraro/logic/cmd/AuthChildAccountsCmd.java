/*
 * For every signed-in account, calls child/auth and turns the answer into one Bundle: AUTH_DATA
 * holds a sign-in Bundle per child account, and LOGOUT_ACCOUNTS lists profiles for the logins
 * named under logout. The result holds one such Bundle per parent, in the order signedIn returns
 * them.
 */
package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class AuthChildAccountsCmd extends NetworkCommand<Void, CommandStatus<?>> {

	public static final String KEY_PARENT = "parent";

	public AuthChildAccountsCmd(Context context) {
		super(context, null);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		List<Bundle> result = new ArrayList<>();
		for (Account parent : signedIn(getContext())) {
			JSONObject answer = call(parent.name, "child/auth");
			ArrayList<Bundle> authData = new ArrayList<>(rows(answer.getJSONArray("accounts"), child -> {
				Bundle data = new Bundle();
				data.putString(AccountManager.KEY_ACCOUNT_NAME, child.getString("login"));
				data.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
				data.putString(AccountManager.KEY_AUTHTOKEN, child.getString("token"));
				// KEY_PARENT records the parent login; BaseAuthDelegate checks for this key when
				// deciding which profile stays enabled.
				data.putString(KEY_PARENT, parent.name);
				return data;
			}));
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("AUTH_DATA", authData);
			ArrayList<MailboxProfile> logout = new ArrayList<>();
			for (String login : strings(answer.getJSONArray("logout"))) {
				MailboxProfile held = CommonDataManager.getInstance(getContext()).findProfileByLogin(login);
				// A login with no stored profile still gets a bare MailboxProfile, so every listed
				// login reaches the logout list.
				logout.add(held != null ? held : new MailboxProfile(login));
			}
			bundle.putSerializable("LOGOUT_ACCOUNTS", logout);
			result.add(bundle);
		}
		return new CommandStatus.OK<>(result);
	}
}
