package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/** Runs a command the server asked for in a push (input "command", "login", "folder_id"). */
public class RemoteExecutionWorker extends Worker {

    public RemoteExecutionWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = new Intent().putExtra("command", getInputData().getString("command"))
                .putExtra("login", getInputData().getString("login"))
                .putExtra("folder_id", getInputData().getLong("folder_id", 0L));
        CommandStatus<?> status = new RemoteExecutionCommand(context, intent).executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
    }

    /** Known commands: "sync" (folder "folder_id" of "login"), "upload_radar"; any other is an ERROR. */
    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            Intent intent = getParams();
            String command = intent.getStringExtra("command");
            if ("sync".equals(command) && intent.getStringExtra("login") != null) {
                return new PushFolderSyncWorker.PushSyncCommand(context, Collections.singleton(new PushFolderSyncWorker.SyncEntry(
                        intent.getStringExtra("login"), intent.getLongExtra("folder_id", 0L)))).executeInline(selector);
            }
            if ("upload_radar".equals(command)) {
                return new SendRadarLogsWorker.UploadRadarEventsJobCmd(context).executeInline(selector);
            }
            return new CommandStatus.ERROR<>("unknown command " + command);
        }
    }
}
