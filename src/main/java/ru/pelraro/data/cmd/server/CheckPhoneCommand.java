/*
 * Calls "phone/check" for the login of the account in the Params' MailboxContext and wraps the
 * reply in a TokenResult. DeleteAccountCommand.Params is used here only for that context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class CheckPhoneCommand extends NetworkCommand<DeleteAccountCommand.Params, CommandStatus<?>> {

	public CheckPhoneCommand(Context context, DeleteAccountCommand.Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(new TokenResult(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "phone/check")));
	}
}
