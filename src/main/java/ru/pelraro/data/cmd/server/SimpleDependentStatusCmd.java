package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.DependentStatusCmd;

public class SimpleDependentStatusCmd<R> extends DependentStatusCmd {

	public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, Command<?, R> command) {
		super(context, command.getClass(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		addCommand(command);
	}
}
