package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Zips the database and the log files into the cache directory under the given name: OK with the zip. */
@LogConfig(logTag = "MakeDebugDataZipArchiveCmd")
public class MakeDebugDataZipArchiveCmd extends Command<String, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(MakeDebugDataZipArchiveCmd.class);
    private final Context context;

    public MakeDebugDataZipArchiveCmd(Context context, String fileName) {
        super(fileName);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File zip = new File(context.getCacheDir(), getParams());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            add(out, context.getDatabasePath(SqliteHelper.DATABASE_NAME), "");
            add(out, new File(context.getFilesDir(), "logs"), "");
        } catch (IOException e) {
            LOG.e("Unable to write " + zip, e);
            zip.delete();
            return new CommandStatus.ERROR<>();
        }
        if (isCancelled()) {
            zip.delete();
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>(zip);
    }

    private void add(ZipOutputStream out, File file, String prefix) throws IOException {
        if (isCancelled() || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(out, child, prefix + file.getName() + "/");
            }
            return;
        }
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
