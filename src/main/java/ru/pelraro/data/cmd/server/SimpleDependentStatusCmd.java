/*
 * Wraps one command in a DependentStatusCmd for the mailbox context's login and folder state,
 * passing the wrapped command's class to the superclass.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;

public class SimpleDependentStatusCmd<R> extends DependentStatusCmd {

	public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, Command<?, R> command) {
		super(context, command.getClass(), MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		// The command is added as the only child after construction; R types the wrapped command's
		// result, but nothing here reads it.
		addCommand(command);
	}

	/** Only local-change syncs run as this: on the sync executor, which the sync lock occupies. */
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("SYNC");
	}
}
