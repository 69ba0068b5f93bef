/*
 * Empties a log directory by deleting everything inside it while keeping the directory itself. It
 * reports how many files and folders were deleted, and it runs on the FILE_IO executor.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CleanLogCommand extends Command<File, CommandStatus<Integer>> {

    public CleanLogCommand(File logDir) { super(logDir); }

    @Override
    protected CommandStatus<Integer> onExecute(ExecutorSelector selector) { return new CommandStatus.OK<>(DeleteFilesCommand.delete(getParams(), false)); }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
