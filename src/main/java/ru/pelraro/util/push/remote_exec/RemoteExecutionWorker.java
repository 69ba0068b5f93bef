/*
 * Runs a remote command named by an Intent's "command" extra. The matching worker runs inline on
 * the same executor selector, and its status is returned as this command's result. An unrecognised
 * name ends in an ERROR that quotes it.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoteExecutionWorker {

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
            // A sync needs a login. Without one it falls through and ends as an unknown command. A
            // missing folder_id defaults to 0.
            if ("sync".equals(command) && intent.getStringExtra("login") != null) {
                return new PushFolderSyncWorker.PushSyncCommand(context, Collections.singleton(new PushFolderSyncWorker.SyncEntry(
                        intent.getStringExtra("login"), intent.getLongExtra("folder_id", 0L)))).executeInline(selector);
            }
            if ("upload_radar".equals(command)) {
                return new SendRadarLogsWorker.UploadRadarEventsJobCmd(context).executeInline(selector);
            }
            // A missing command extra yields the text "unknown command null".
            return new CommandStatus.ERROR<>("unknown command " + command);
        }
    }
}
