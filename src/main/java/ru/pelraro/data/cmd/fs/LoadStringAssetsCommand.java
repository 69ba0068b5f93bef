/*
 * Reads each named asset in full as UTF-8 text on the FILE_IO executor. The texts come back in the
 * same order as the names.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadStringAssetsCommand extends Command<List<String>, List<String>> {

    private final Context context;

    public LoadStringAssetsCommand(Context context, List<String> assetNames) {
        super(assetNames);
        this.context = context;
    }

    @Override
    protected List<String> onExecute(ExecutorSelector selector) {
        List<String> texts = new ArrayList<>();
        for (String name : getParams()) {
            try (InputStream in = context.getAssets().open(name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // All bytes are gathered in memory before decoding, so a multi-byte character is
                // never split between reads.
                MoveAttachmentCommand.copy(in, out);
                texts.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The first asset that fails stops the loop. For names a, b and c where b fails,
                // only a's text comes back.
                break;
            }
        }
        return texts;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
