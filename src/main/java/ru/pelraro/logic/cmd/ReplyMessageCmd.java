package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class ReplyMessageCmd extends NetworkCommand<String, CommandStatus<?>> {

	private final MailboxContext mailboxContext;
	private final String replyText;

	public ReplyMessageCmd(Context context, MailboxContext mailboxContext, String mailId, String replyText) {
		super(context, mailId);
		this.mailboxContext = mailboxContext;
		this.replyText = replyText;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(call(MailboxContextUtil.getLogin(mailboxContext), "messages/reply", "id", getParams(),
				"text", replyText).getString("id"));
	}
}
