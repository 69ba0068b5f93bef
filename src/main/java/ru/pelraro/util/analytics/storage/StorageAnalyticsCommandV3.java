/*
 * Measures app storage on the FILE_IO executor. It sums file sizes under the databases directory,
 * the files directory and the cache, logs them in that order, and returns the map inside the OK
 * status.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "StorageAnalytics")
public class StorageAnalyticsCommandV3 extends Command<Context, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(StorageAnalyticsCommandV3.class);

    public StorageAnalyticsCommandV3(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Context context = getParams();
        Map<String, Long> sizes = new LinkedHashMap<>();
        // The parent of any database path is the databases directory, and the name x serves only
        // to get that path.
        sizes.put("databases", size(context.getDatabasePath("x").getParentFile()));
        sizes.put("files", size(context.getFilesDir()));
        sizes.put("cache", size(context.getCacheDir()));
        LOG.i("Storage " + sizes);
        return new CommandStatus.OK<>(sizes);
    }

    /**
     * Works recursively: a missing file counts 0 and a plain file its length. For a directory it
     * sums its children. listFiles returns null for non-directories or on an I/O error, and then
     * the length is used.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0L;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
