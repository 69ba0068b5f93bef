package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

/** Downloads an image shown in a letter and saves it as directory/fileName; OK data is the saved file's Uri. */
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
		File file = new File(getParams().directory.getPath(), getParams().fileName);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write((byte[]) loaded.getData());
		} catch (IOException e) {
			return new CommandStatus.ERROR<>(e.getMessage());
		}
		return new CommandStatus.OK<>(Uri.fromFile(file));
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
