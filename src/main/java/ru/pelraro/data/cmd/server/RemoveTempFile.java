/*
 * Deletes a file by path on the "FILE_IO" executor.
 */
package ru.pelraro.data.cmd.server;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveTempFile extends Command<String, CommandStatus<?>> {

	public RemoveTempFile(String filePath) {
		super(filePath);
	}

	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		File file = new File(getParams());
		// A file that is already gone counts as success; only a failed delete gives ERROR carrying
		// the path, as with a directory that still holds files.
		return !file.exists() || file.delete() ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>(getParams());
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("FILE_IO");
	}
}
