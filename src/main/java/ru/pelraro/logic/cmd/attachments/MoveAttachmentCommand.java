package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Moves a file to parentDir/fileName (a rename, or a copy and delete across file systems); OK with the new file. */
@LogConfig(logTag = "MoveAttachmentCommand")
public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(MoveAttachmentCommand.class);

    public MoveAttachmentCommand(Context context, Params params) { super(params); }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params p = getParams();
        File dir = new File(p.parentDirPath);
        File dest = new File(dir, p.fileName);
        if (!dir.exists() && !dir.mkdirs() || !p.src.exists()) {
            return new CommandStatus.ERROR<>();
        }
        if (p.src.renameTo(dest)) {
            return new CommandStatus.OK<>(dest);
        }
        try {
            copy(p.src, dest);
        } catch (IOException e) {
            LOG.e("Unable to move " + p.src, e);
            dest.delete();
            return new CommandStatus.ERROR<>();
        }
        p.src.delete();
        return new CommandStatus.OK<>(dest);
    }

    static void copy(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }

    public static class Params {
        private final String fileName;
        private final String parentDirPath;
        private final File src;

        public Params(String fileName, String parentDirPath, File src) {
            this.fileName = fileName;
            this.parentDirPath = parentDirPath;
            this.src = src;
        }
    }
}
