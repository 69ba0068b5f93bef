package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** The mail domains used on this device, one a line in files/domains; empty when there is no such file. */
@LogConfig(logTag = "LoadDomainsList")
public class LoadDomainsList extends Command<Context, Set<String>> {

    private static final Log LOG = Log.getLog(LoadDomainsList.class);
    public static final String FILE_NAME = "domains";

    public LoadDomainsList(Context context) { super(context); }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        Set<String> domains = new LinkedHashSet<>();
        File file = new File(getParams().getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return domains;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    domains.add(line.trim());
                }
            }
        } catch (IOException e) {
            LOG.e("Unable to read domains", e);
        }
        return domains;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
