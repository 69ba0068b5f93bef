package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.sync.PollLocalPushesCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

public class ScheduleLocalPushPollingCmd extends Command<Configuration, CommandStatus<?>> {

    public static final String WORK_NAME = "local_push_polling";
    private final Context context;

    public ScheduleLocalPushPollingCmd(Context context, Configuration configuration) {
        super(configuration);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PollWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }

    public static class PollWorker extends Worker {

        public PollWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
            super(context, parameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            Context context = getApplicationContext();
            CommandStatus<?> status = new PollLocalPushesCommand(context)
                    .executeInline(Locator.locate(context, RequestArbiter.class));
            return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
        }
    }
}
