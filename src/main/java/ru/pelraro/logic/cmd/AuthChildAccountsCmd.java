package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class AuthChildAccountsCmd extends NetworkCommand<Void, CommandStatus<?>> {

	public AuthChildAccountsCmd(Context context) {
		super(context, null);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		List<Bundle> result = new ArrayList<>();
		for (Account parent : signedIn(getContext())) {
			ArrayList<Bundle> authData = new ArrayList<>(rows(call(parent.name, "child/auth").getJSONArray("accounts"), child -> {
				Bundle data = new Bundle();
				data.putString(AccountManager.KEY_ACCOUNT_NAME, child.getString("login"));
				data.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
				data.putString(AccountManager.KEY_AUTHTOKEN, child.getString("token"));
				return data;
			}));
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("AUTH_DATA", authData);
			bundle.putSerializable("LOGOUT_ACCOUNTS", new ArrayList<MailboxProfile>());
			result.add(bundle);
		}
		return new CommandStatus.OK<>(result);
	}
}
