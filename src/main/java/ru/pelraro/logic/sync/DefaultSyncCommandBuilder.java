package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;

public class DefaultSyncCommandBuilder extends SyncCommandBuilder {

    private final Context context;

    DefaultSyncCommandBuilder(Context context) {
        this.context = context;
    }

    public static DefaultSyncCommandBuilder from(Context context) {
        return new DefaultSyncCommandBuilder(context.getApplicationContext());
    }

    public void init() {
        install(this);
    }

    @Override
    public Command<?, ?> createSyncCommand(LoadMailsParams<Long> params) {
        CommandGroup group = new CommandGroup();
        group.addCommand(createSyncLocalChangesCommand(params.getMailboxContext()));
        group.addCommand(createLoadMailsCommand(params));
        return group;
    }

    @Override
    public Command<?, ?> createLegacySyncCommand(LoadMailsParams<Long> params) {
        return createLoadMailsCommand(params);
    }

    @Override
    public Command<?, ?> createLoadMailsCommand(LoadMailsParams<Long> params) {
        return new LoadMailsCommand(context, params);
    }

    @Override
    public SyncLocalChangesCommand createSyncLocalChangesCommand(MailboxContext mailboxContext) {
        return new SyncLocalChangesCommand(context, mailboxContext);
    }
}
