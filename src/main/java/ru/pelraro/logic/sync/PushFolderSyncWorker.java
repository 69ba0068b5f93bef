package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PushFolderSyncWorker {

    public static class SyncEntry {
        private final String login;
        private final long folderId;

        public SyncEntry(String login, long folderId) {
            this.login = login;
            this.folderId = folderId;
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

    public static class PushSyncCommand extends Command<Set<SyncEntry>, CommandStatus<?>> {

        private final Context context;

        public PushSyncCommand(Context context, Set<SyncEntry> entries) {
            super(entries);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            for (SyncEntry entry : getParams()) {
                BaseMailboxContext mailboxContext = new BaseMailboxContext(new MailboxProfile(entry.login));
                LoadMailsParams<Long> params = new LoadMailsParams<>(mailboxContext, CommonDataManager.getInstance(context),
                        entry.folderId, 0, 60);
                Object result = SyncCommandBuilder.from(context).createSyncCommand(params).executeInline(selector);
                if (!(result instanceof CommandStatus.OK)) {
                    return new CommandStatus.ERROR<>(entry);
                }
            }
            return new CommandStatus.OK<>(getParams().size());
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("SYNC");
        }
    }
}
