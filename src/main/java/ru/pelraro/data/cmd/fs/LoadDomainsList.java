/*
 * Reads the "domains" file in the app's files directory, one domain per line, into a set that
 * keeps the file's order and drops blank lines.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadDomainsList extends Command<Context, Set<String>> {

    public LoadDomainsList(Context context) { super(context); }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        // LinkedHashSet keeps the order from the file and ignores repeated domains.
        Set<String> domains = new LinkedHashSet<>();
        File file = new File(getParams().getFilesDir(), "domains");
        // A missing file is not an error, and the result is an empty set.
        if (!file.exists()) {
            return domains;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, so " a.ru " and "a.ru" count as one entry.
                if (!line.trim().isEmpty()) {
                    domains.add(line.trim());
                }
            }
        } catch (IOException e) {
            // the domains read so far are the result
        }
        return domains;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("FILE_IO"); }
}
