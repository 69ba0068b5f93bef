package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Starts the check of the account's phone (phone/check): an SMS code goes to it; OK data is a TokenResult. */
public class CheckPhoneCommand extends NetworkCommand<DeleteAccountCommand.Params, CommandStatus<?>> {

	public CheckPhoneCommand(Context context, DeleteAccountCommand.Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(TokenResult.from(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "phone/check")));
	}
}
