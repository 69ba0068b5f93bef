package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncLocalMetaThreadOptionCommand extends Command<SyncLocalMetaThreadOptionCommand.Params, CommandStatus<?>> {

	private final Context context;

	public SyncLocalMetaThreadOptionCommand(Context context, Params params) {
		super(params);
		this.context = context.getApplicationContext();
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		SharedPreferences.Editor editor = context.getSharedPreferences("meta_threads", Context.MODE_PRIVATE).edit()
				.putBoolean(getParams().accountName + "_enabled", getParams().isEnabled);
		for (MetaThreadEnableState state : getParams().states) {
			editor.putBoolean(getParams().accountName + "_" + state.getFolderId(), state.isEnabled());
		}
		editor.apply();
		return new CommandStatus.OK<>();
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}

	public static class Params {
		final String accountName;
		final boolean isEnabled;
		final List<MetaThreadEnableState> states;

		public Params(String accountName, boolean isEnabled, List<MetaThreadEnableState> states) {
			this.accountName = accountName;
			this.isEnabled = isEnabled;
			this.states = states;
		}
	}
}
