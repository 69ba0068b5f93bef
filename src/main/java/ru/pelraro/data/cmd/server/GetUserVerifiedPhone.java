/*
 * Asks "user/phone" for the login in the email params and returns the reply's "phone" string in
 * OK; a reply without that key throws JSONException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

public class GetUserVerifiedPhone extends NetworkCommand<ServerCommandEmailParams, CommandStatus<?>> {

	public GetUserVerifiedPhone(Context context, ServerCommandEmailParams params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(call(getParams().getLogin(), "user/phone").getString("phone"));
	}
}
