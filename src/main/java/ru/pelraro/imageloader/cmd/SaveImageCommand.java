/*
 * Encodes a bitmap into a caller-named file placed inside a file-scheme directory or under a
 * content URI. The result is an OK status carrying the written URI; the command runs on the
 * FILE_IO executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<?>> {

    private final ContentResolver resolver;

    public SaveImageCommand(ContentResolver resolver, Params params) {
        super(params);
        this.resolver = resolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params p = getParams();
        Uri target;
        if ("file".equals(p.mailUri.getScheme())) {
            File dir = new File(p.mailUri.getPath());
            // The mkdirs result is ignored: if the folder cannot be made, opening the stream below
            // throws FileNotFoundException, an IOException, and the command returns ERROR.
            dir.mkdirs();
            target = Uri.fromFile(new File(dir, p.fileName));
        } else {
            target = Uri.withAppendedPath(p.mailUri, p.fileName);
        }
        // Only a .png ending, in any letter case, selects PNG; every other name, such as photo.JPG
        // or photo.webp, is written as JPEG.
        Bitmap.CompressFormat format = p.fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = "file".equals(target.getScheme()) ? new FileOutputStream(target.getPath()) : resolver.openOutputStream(target)) {
            // openOutputStream can return null and compress returns false when encoding fails;
            // both give ERROR. Quality 90 affects JPEG only, since PNG ignores it.
            if (out == null || !p.bitmap.compress(format, 90, out)) {
                return new CommandStatus.ERROR<>();
            }
        } catch (IOException | SecurityException e) {
            return new CommandStatus.ERROR<>();
        }
        return new CommandStatus.OK<>(target);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }

    public static class Params {
        private final Bitmap bitmap;
        private final Uri mailUri;
        private final String fileName;

        public Params(Bitmap bitmap, Uri mailUri, String fileName) {
            this.bitmap = bitmap;
            this.mailUri = mailUri;
            this.fileName = fileName;
        }
    }
}
