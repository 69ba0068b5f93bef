/*
 * Fetches the profile of the account in Params and parses it into a GetUserDataResult; the
 * endpoint comes from method(), which GolangGetUserDataCommand overrides.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class GetUserDataCommand extends NetworkCommand<GetUserDataCommand.Params, CommandStatus<?>> {

	public GetUserDataCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(new GetUserDataResult(call(MailboxContextUtil.getLogin(getParams().mailboxContext), method())));
	}

	/**
	 * Default endpoint; subclasses change only this to reuse the same request and parsing.
	 */
	protected String method() {
		return "user/get";
	}

	/**
	 * Adds no fields to DeleteAccountCommand.Params.
	 */
	public static class Params extends DeleteAccountCommand.Params {
		public Params(MailboxContext mailboxContext, DataManager dataManager) {
			super(mailboxContext, dataManager);
		}
	}
}
