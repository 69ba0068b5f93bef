package ru.pelraro.logic.cmd.attachments;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class MoveAttachmentToUriCommand extends Command<MoveAttachmentToUriCommand.Params, CommandStatus<?>> {

    private final ContentResolver resolver;

    public MoveAttachmentToUriCommand(ContentResolver resolver, Params params) {
        super(params);
        this.resolver = resolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try (InputStream in = new FileInputStream(getParams().file); OutputStream out = resolver.openOutputStream(getParams().target)) {
            if (out == null) {
                return new CommandStatus.ERROR<>();
            }
            MoveAttachmentCommand.copy(in, out);
        } catch (IOException | SecurityException e) {
            return new CommandStatus.ERROR<>();
        }
        getParams().file.delete();
        return new CommandStatus.OK<>(getParams().target);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }

    public static class Params {
        private final Uri target;
        private final File file;

        public Params(Uri target, File file) {
            this.target = target;
            this.file = file;
        }
    }
}
