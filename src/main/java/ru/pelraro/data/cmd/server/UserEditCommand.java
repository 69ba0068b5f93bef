/*
 * Sends a map of profile fields to user/edit for the mailbox's login and reports OK without
 * reading any reply.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class UserEditCommand extends NetworkCommand<Map<String, String>, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public UserEditCommand(Context context, MailboxContext mailboxContext, Map<String, String> fields) {
		super(context, fields);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException {
		// The field map is the command's params and is passed on as is. send returns nothing that
		// is read here.
		send(MailboxContextUtil.getLogin(mailboxContext), "user/edit", getParams());
		return new CommandStatus.OK<>();
	}
}
