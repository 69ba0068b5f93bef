package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/** Starts an app service from background work (input "action", "class"). */
public class StartServiceWorker extends Worker {

    public StartServiceWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = new Intent(getInputData().getString("action"));
        String cls = getInputData().getString("class");
        if (cls != null) {
            intent.setClassName(context, cls);
        }
        CommandStatus<?> status = new StartServiceCommand(context, intent).executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
    }

    /** OK with the started service; ERROR when no service answers or the system refuses the start. */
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
