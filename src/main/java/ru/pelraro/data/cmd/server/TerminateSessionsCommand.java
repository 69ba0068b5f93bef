/*
 * Calls "sessions/terminate" for the account's login and returns OK without a payload; the reply
 * is not read, so success means only that the call did not throw.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;

public class TerminateSessionsCommand extends NetworkCommand<TerminateSessionsCommand.Params, CommandStatus<?>> {

	public TerminateSessionsCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		call(getParams().account.getLogin(), "sessions/terminate");
		return new CommandStatus.OK<>();
	}

	public static class Params {
		final AccountInfo account;

		public Params(AccountInfo account, FolderState folderState) {
			this.account = account;
		}
	}
}
