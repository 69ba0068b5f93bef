/*
 * Wraps Context.startService in a command run on the COMPUTATION executor, so a failed start
 * becomes an ERROR status instead of an exception.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class StartServiceWorker {

    public static class StartServiceCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public StartServiceCommand(Context context, Intent intent) {
            super(intent);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                ComponentName started = context.startService(getParams());
                // startService returns null when no matching service exists, and the intent itself
                // then becomes the error data.
                return started != null ? new CommandStatus.OK<>(started) : new CommandStatus.ERROR<>(getParams());
            } catch (IllegalStateException | SecurityException e) {
                return new CommandStatus.ERROR<>(e.getMessage());
            }
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }
}
