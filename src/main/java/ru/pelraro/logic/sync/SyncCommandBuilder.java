package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public abstract class SyncCommandBuilder {

    private static SyncCommandBuilder installed;

    public static synchronized SyncCommandBuilder from(Context context) {
        if (installed == null) {
            installed = new DefaultSyncCommandBuilder(context.getApplicationContext());
        }
        return installed;
    }

    static synchronized void install(SyncCommandBuilder builder) {
        installed = builder;
    }

    public abstract Command<?, ?> createSyncCommand(LoadMailsParams<Long> params);

    public abstract Command<?, ?> createLegacySyncCommand(LoadMailsParams<Long> params);

    public abstract Command<?, ?> createLoadMailsCommand(LoadMailsParams<Long> params);

    public abstract SyncLocalChangesCommand createSyncLocalChangesCommand(MailboxContext mailboxContext);
}
