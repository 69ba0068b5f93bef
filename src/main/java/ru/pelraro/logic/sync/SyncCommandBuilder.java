package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/** Builds the mail sync commands; the app's builder is installed by DefaultSyncCommandBuilder.init(). */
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

    /** Sends the local changes first, then loads the folder. */
    public abstract Command<?, ?> createSyncCommand(LoadMailsParams<Long> params);

    /** The legacy transport keeps no local changes: loads the folder only. */
    public abstract Command<?, ?> createLegacySyncCommand(LoadMailsParams<Long> params);

    public abstract Command<?, ?> createLoadMailsCommand(LoadMailsParams<Long> params);

    public abstract SyncLocalChangesCommand createSyncLocalChangesCommand(MailboxContext mailboxContext);
}
