package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** The text of each named asset, in order (UTF-8); an unreadable asset ends the list there. */
@LogConfig(logTag = "LoadStringAssetsCommand")
public class LoadStringAssetsCommand extends Command<List<String>, List<String>> {

    private static final Log LOG = Log.getLog(LoadStringAssetsCommand.class);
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
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                texts.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOG.e("Unable to read asset " + name, e);
                break;
            }
        }
        return texts;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
