/*
 * Asks "phone/change" to set a new phone number for the account behind the Params' MailboxContext,
 * sending regTokenCheck as "reg_token"; the reply is wrapped in a TokenResult inside OK.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class ChangePhoneCommand extends NetworkCommand<ChangePhoneCommand.Params, CommandStatus<?>> {

	public ChangePhoneCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// The login comes from the MailboxContext through MailboxContextUtil, so Params must carry
		// the context of the account being changed.
		return new CommandStatus.OK<>(new TokenResult(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "phone/change",
				"reg_token", getParams().regTokenCheck, "phone", getParams().newPhone)));
	}

	public static class Params {
		final MailboxContext mailboxContext;
		final String regTokenCheck;
		final String newPhone;

		public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenCheck, String newPhone) {
			this.mailboxContext = mailboxContext;
			this.regTokenCheck = regTokenCheck;
			this.newPhone = newPhone;
		}
	}
}
