/*
 * Sends a new authentication type for an account to user/auth_type and returns, in an OK status,
 * the AuthType named in the server's answer.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class ChangeAuthTypeCommand extends NetworkCommand<ChangeAuthTypeCommand.Params, CommandStatus<?>> {

	public ChangeAuthTypeCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// The answered type string must equal an AuthType name exactly; any other text makes
		// valueOf throw IllegalArgumentException, and a missing field throws JSONException.
		return new CommandStatus.OK<>(AuthType.valueOf(call(getParams().accountName, "user/auth_type", "type", getParams().authType.name())
				.getString("type")));
	}

	public static class Params {
		final String accountName;
		final AuthType authType;

		public Params(String accountName, AuthType authType) {
			this.accountName = accountName;
			this.authType = authType;
		}
	}
}
