/*
 * The token check runs once in onExecute, before any command. After each command, shouldStop turns
 * its result into the stopped flag. hasMoreCommands reads that flag, so the group ends before its
 * next command. Subclasses override shouldStop to choose which results end the run.
 */
package ru.pelraro.serverapi;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

/** Runs its commands only for an account that holds a token; a refused token (NO_AUTH) stops the group. */
public class AuthorizedCommandImpl extends CommandGroup {

	private final Context context;
	private final String login;
	private boolean stopped;

	protected AuthorizedCommandImpl(Context context, String login, FolderState folderState) {
		this.context = context.getApplicationContext();
		this.login = login;
	}

	public static AuthorizedCommandImpl create(Context context, String login, FolderState folderState) {
		return new AuthorizedCommandImpl(context, login, folderState);
	}

	public static AuthorizedCommandImpl create(Context context, String login, FolderState folderState, Command<?, ?> command) {
		AuthorizedCommandImpl group = create(context, login, folderState);
		group.addCommand(command);
		return group;
	}

	/**
	 * Returns the group typed as a plain Command, so callers can wrap any command without naming
	 * this class.
	 */
	public static Command<?, ?> wrap(Context context, String login, FolderState folderState, Command<?, ?> command) {
		return create(context, login, folderState, command);
	}

	@Override
	protected Object onExecute(ExecutorSelector selector) {
		// A null login fails here before any token lookup. For example, login null gives NO_AUTH,
		// and the group's commands never run.
		if (login == null || NetworkCommand.token(context, login) == null) {
			return new NetworkCommandStatus.NO_AUTH<>();
		}
		return super.onExecute(selector);
	}

	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(command, selector);
		// The flag is assigned only after super returns, so a command that throws leaves it
		// unchanged.
		stopped = shouldStop(command, result);
		return result;
	}

	protected boolean shouldStop(Command<?, ?> command, Object result) {
		return result instanceof NetworkCommandStatus.NO_AUTH;
	}

	@Override
	protected boolean hasMoreCommands() {
		return !stopped && super.hasMoreCommands();
	}
}
