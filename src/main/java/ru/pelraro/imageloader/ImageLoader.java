/*
 * Scopes image cache handling to one login. Its one method builds a command that, on the FILE_IO
 * executor, deletes that login's folder under the app cache.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ImageLoader {

    private final String login;

    public ImageLoader(String login) {
        this.login = login;
    }

    public Command<File, CommandStatus<?>> createClearCacheCommand(Context context) {
        // The path is <cacheDir>/images/<login>; nothing is deleted until the command is executed.
        return new ClearCacheCommand(new File(new File(context.getCacheDir(), "images"), login));
    }

    static class ClearCacheCommand extends Command<File, CommandStatus<?>> {

        ClearCacheCommand(File dir) {
            super(dir);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            return delete(getParams()) ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
        }

        private static boolean delete(File file) {
            File[] children = file.listFiles();
            boolean ok = true;
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child);
                }
            }
            // Children go first because File.delete fails on a non-empty directory. A path already
            // gone counts as deleted, and one failed child makes the result false while the rest
            // are still tried; listFiles gives null for plain files, which skips the loop.
            return (file.delete() || !file.exists()) && ok;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("FILE_IO");
        }
    }
}
