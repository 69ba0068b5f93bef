/*
 * Deletes each given file or whole directory tree on the FILE_IO executor and reports how many
 * entries were removed.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteFilesCommand extends Command<List<File>, CommandStatus<Integer>> {

    public DeleteFilesCommand(List<File> files) { super(files); }

    @Override
    protected CommandStatus<Integer> onExecute(ExecutorSelector selector) {
        int count = 0;
        for (File file : getParams()) {
            count += delete(file, true);
        }
        return new CommandStatus.OK<>(count);
    }

    /**
     * Removes children first, because a directory has to be empty before File.delete can remove
     * it. self decides whether the given file is deleted too: a folder holding two files counts 3.
     */
    static int delete(File file, boolean self) {
        int count = 0;
        // listFiles returns null for a plain file or an unreadable path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += delete(child, true);
            }
        }
        if (self && file.delete()) {
            count++;
        }
        return count;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
