package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

public class EnableMetaThreadsOnServerCommand extends NetworkCommand<Boolean, CommandStatus<?>> {

	private final MailboxContext mailboxContext;

	public EnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, boolean enable) {
		super(context, enable);
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected CommandStatus<?> request() throws ServerException, JSONException {
		return new CommandStatus.OK<>(call(MailboxContextUtil.getLogin(mailboxContext), "metathreads/set", "enabled", getParams())
				.getBoolean("enabled"));
	}
}
