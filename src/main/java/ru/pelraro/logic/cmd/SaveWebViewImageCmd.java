package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class SaveWebViewImageCmd extends Command<SaveWebViewImageCmd.Params, CommandStatus<?>> {

	private final Context context;

	public SaveWebViewImageCmd(Context context, Params params) {
		super(params);
		this.context = context.getApplicationContext();
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		CommandStatus<?> loaded = new LoadImageCommand(context, getParams().loadParams).executeInline(selector);
		if (!NetworkCommand.statusOK(loaded)) {
			return loaded;
		}
		try {
			return new CommandStatus.OK<>(AttachesDownloadCmd.save(getParams().directory, getParams().fileName, (byte[]) loaded.getData()));
		} catch (IOException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
	}

	public static class Params {
		final LoadImageCommand.Params loadParams;
		final Uri directory;
		final String fileName;

		public Params(LoadImageCommand.Params loadParams, Uri directory, String fileName) {
			this.loadParams = loadParams;
			this.directory = directory;
			this.fileName = fileName;
		}
	}
}
