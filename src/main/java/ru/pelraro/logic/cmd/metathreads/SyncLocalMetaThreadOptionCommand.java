/*
 * Writes a list of meta-thread enable states into SmartSortLocalStorage for one account. onExecute
 * looks up the MetaThreadType for each state's folder id and stores that state's flag under the
 * type and the account name. A state whose folder id has no type is skipped. The work runs on the
 * DATABASE executor and ends with an OK status that holds no data.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import java.util.List;

import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorage;

public class SyncLocalMetaThreadOptionCommand extends Command<SyncLocalMetaThreadOptionCommand.Params, CommandStatus<?>> {

	private final Context context;

	public SyncLocalMetaThreadOptionCommand(Context context, Params params) {
		super(params);
		// Holds the application context rather than the caller's, because the command outlives the
		// call while it waits on its executor.
		this.context = context.getApplicationContext();
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		SmartSortLocalStorage storage = new SmartSortLocalStorage(context);
		for (MetaThreadEnableState state : getParams().states) {
			MetaThreadType type = MetaThreadType.Companion.findByFolderId(state.getFolderId());
			if (type != null) {
				storage.setEnabled(type, getParams().accountName, state.isEnabled());
			}
		}
		return new CommandStatus.OK<>();
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}

	public static class Params {
		final String accountName;
		final List<MetaThreadEnableState> states;

		public Params(String accountName, boolean isEnabled, List<MetaThreadEnableState> states) {
			this.accountName = accountName;
			this.states = states;
		}
	}
}
