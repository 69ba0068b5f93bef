package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Deletes files and directories (with their contents); OK with the number of files deleted. */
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

    /** Deletes the directory's contents, and the directory itself when self is set. */
    static int delete(File file, boolean self) {
        int count = 0;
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

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
