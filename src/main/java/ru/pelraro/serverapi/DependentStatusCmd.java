/*
 * Reduces a group run to one result. shouldStop records results as each command finishes, and
 * onExecute picks among them once the run ends.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** An error stops the group and is its result; else its result is that of the command of the given class. */
public class DependentStatusCmd extends AuthorizedCommandImpl {

	private final Class<?> statusCommandClass;
	private Object dependentStatus;
	private Object errorStatus;

	public DependentStatusCmd(Context context, Class<?> statusCommandClass, String login, FolderState folderState) {
		super(context, login, folderState);
		this.statusCommandClass = statusCommandClass;
	}

	@Override
	protected boolean shouldStop(Command<?, ?> command, Object result) {
		if (statusCommandClass.isInstance(command)) {
			dependentStatus = result;
		}
		if (result instanceof CommandStatus.ERROR) {
			errorStatus = result;
			return true;
		}
		return false;
	}

	@Override
	protected Object onExecute(ExecutorSelector selector) {
		Object result = super.onExecute(selector);
		// With no token, no command runs and both fields stay null, so the NO_AUTH from super is
		// returned. A matched command that returns null also leaves dependentStatus null, and the
		// group result is used instead.
		return errorStatus != null ? errorStatus : dependentStatus != null ? dependentStatus : result;
	}
}
