/*
 * Wraps a NotificationAnalyticsManager in a command: executing it collects the current
 * notification settings map, logs it at info level and returns that same map in an OK status. It
 * runs on the executor named COMPUTATION.
 */
package ru.pelraro.logic.analytics;

import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "NotificationAnalyticsCommand")
public class NotificationAnalyticsCommand extends Command<NotificationAnalyticsManager, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(NotificationAnalyticsCommand.class);

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        super(manager);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Map<String, String> state = getParams().collect();
        // The whole map, every channel id included, goes to the log through its toString.
        LOG.i("Notification settings " + state);
        return new CommandStatus.OK<>(state);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
