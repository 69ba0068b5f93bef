/*
 * Asks the MailCache to trim the data of one login and returns OK without checking any result. The
 * work runs on the executor that the selector registers as COMPUTATION.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.cache.MailCache;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import android.content.Context;
import ru.pelraro.mailbox.cmd.CommandExecutor;

public class TrimCacheCommand extends Command<String, CommandStatus<?>> {

    private final MailCache cache;

    public TrimCacheCommand(Context context, MailCache cache, String login) {
        super(login);
        this.cache = cache;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        cache.trim(getParams());
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("COMPUTATION"); }
}
