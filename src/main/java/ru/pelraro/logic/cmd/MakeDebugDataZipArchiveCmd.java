/*
 * Packs the app's database file, the "logs" directory under files and the shared_prefs directory
 * into a zip in the cache directory, named by the parameter. On success it returns that File in
 * OK. add walks directories recursively and writes each regular file as an entry prefixed with its
 * parent directory names. An IO error or a cancellation deletes the partial archive and returns
 * ERROR.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MakeDebugDataZipArchiveCmd extends Command<String, CommandStatus<?>> {

    private final Context context;

    public MakeDebugDataZipArchiveCmd(Context context, String fileName) {
        super(fileName);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The parameter is a bare file name inside the cache directory; FileOutputStream
        // overwrites an existing file of that name.
        File zip = new File(context.getCacheDir(), getParams());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            add(out, context.getDatabasePath(SqliteHelper.DATABASE_NAME), "");
            add(out, new File(context.getFilesDir(), "logs"), "");
            add(out, new File(context.getApplicationInfo().dataDir, "shared_prefs"), "");
        } catch (IOException e) {
            zip.delete();
            return new CommandStatus.ERROR<>();
        }
        // On cancellation add returns quietly rather than failing, so the archive closes normally
        // but incomplete; this check discards it.
        if (isCancelled()) {
            zip.delete();
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>(zip);
    }

    /**
     * Entry paths start at the top-level item's own name. The "logs" directory holding a.txt
     * yields the entry "logs/a.txt", while the database file sits at the root under its own name.
     * A missing path adds nothing.
     */
    private void add(ZipOutputStream out, File file, String prefix) throws IOException {
        if (isCancelled() || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        // listFiles returns null for anything that is not a readable directory, which is then
        // treated as a file. An empty directory returns an empty array and adds no entry.
        if (children != null) {
            for (File child : children) {
                add(out, child, prefix + file.getName() + "/");
            }
            return;
        }
        // Each file's bytes must be written between putNextEntry and closeEntry; otherwise they
        // would land in the previous entry.
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        // The inner try closes the source file after each entry, while the zip stream stays open
        // for the next one.
        try (InputStream in = new FileInputStream(file)) {
            MoveAttachmentCommand.copy(in, out);
        }
        out.closeEntry();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
