package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/** Syncs the folder a push names (input "login", "folder_id"). */
public class PushFolderSyncWorker extends Worker {

    public PushFolderSyncWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        String login = getInputData().getString("login");
        if (login == null) {
            return Result.failure();
        }
        Context context = getApplicationContext();
        SyncEntry entry = new SyncEntry(login, getInputData().getLong("folder_id", 0L));
        CommandStatus<?> status = new PushSyncCommand(context, Collections.singleton(entry))
                .executeInline(Locator.locate(context, RequestArbiter.class));
        return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
    }

    /** A folder of an account to sync. */
    public static class SyncEntry {
        private final String login;
        private final long folderId;

        public SyncEntry(String login, long folderId) {
            this.login = login;
            this.folderId = folderId;
        }

        public String getLogin() {
            return login;
        }

        public long getFolderId() {
            return folderId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SyncEntry && ((SyncEntry) o).folderId == folderId && Objects.equals(((SyncEntry) o).login, login);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, folderId);
        }
    }

    /** Syncs each entry's folder; ERROR with the failed entry when one fails. */
    public static class PushSyncCommand extends Command<Set<SyncEntry>, CommandStatus<?>> {

        private final Context context;

        public PushSyncCommand(Context context, Set<SyncEntry> entries) {
            super(entries);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            for (SyncEntry entry : getParams()) {
                BaseMailboxContext mailboxContext = new BaseMailboxContext(new MailboxProfile(entry.getLogin()));
                LoadMailsParams<Long> params = new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context),
                        entry.getFolderId(), 0, 60, 0L, true, true, false);
                Object result = SyncCommandBuilder.from(context).createSyncCommand(params).executeInline(selector);
                if (!(result instanceof CommandStatus.OK)) {
                    return new CommandStatus.ERROR<>(entry);
                }
            }
            return new CommandStatus.OK<>(getParams().size());
        }
    }
}
