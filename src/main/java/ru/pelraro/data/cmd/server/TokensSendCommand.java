/*
 * Asks the server at phone/tokens for a token bound to a phone number and wraps the reply as a
 * TokenResult inside an OK status. The login comes from the mailbox context, and the target goes
 * out as the enum constant's lower-case name.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import java.util.Locale;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class TokensSendCommand extends NetworkCommand<TokensSendCommand.Params, CommandStatus<?>> {

	public TokensSendCommand(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		// Locale.ROOT keeps the conversion the same on every device locale, so CHANGE_PHONE is
		// always sent as change_phone. The reply JSON goes straight to TokenResult.
		return new CommandStatus.OK<>(new TokenResult(call(MailboxContextUtil.getLogin(getParams().mailboxContext), "phone/tokens",
				"id", getParams().regTokenId, "target", getParams().target.name().toLowerCase(Locale.ROOT), "phone", getParams().phone)));
	}

	/**
	 * Each constant's lower-case name is the value sent as target, so renaming a constant changes
	 * the request.
	 */
	public enum Target {
		CHANGE_PHONE, CHECK_PHONE
	}

	public static class Params {
		final MailboxContext mailboxContext;
		final String regTokenId;
		final Target target;
		final String phone;

		public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, Target target, String phone) {
			this.mailboxContext = mailboxContext;
			this.regTokenId = regTokenId;
			this.target = target;
			this.phone = phone;
		}
	}
}
