package ru.pelraro.logic.cmd.attachments;

import android.content.Context;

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

public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<?>> {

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
        try (InputStream in = new FileInputStream(p.src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (IOException e) {
            dest.delete();
            return new CommandStatus.ERROR<>();
        }
        p.src.delete();
        return new CommandStatus.OK<>(dest);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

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
