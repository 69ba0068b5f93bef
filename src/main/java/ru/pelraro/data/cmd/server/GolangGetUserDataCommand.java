package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

/** Loads the account's user data (user/profile); OK data is a GetUserDataResult. */
public class GolangGetUserDataCommand extends NetworkCommand<GolangGetUserDataCommand.Params, CommandStatus<?>> {

	public GolangGetUserDataCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(GetUserDataResult.from(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "user/profile")));
	}

	public static class Params {
		final MailboxContext mailboxContext;

		public Params(MailboxContext mailboxContext, DataManager dataManager) {
			this.mailboxContext = mailboxContext;
		}
	}
}
