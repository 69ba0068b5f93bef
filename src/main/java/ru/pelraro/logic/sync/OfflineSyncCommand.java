package ru.pelraro.logic.sync;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private final Context context;

    public OfflineSyncCommand(Context context, Bundle data) {
        super(data);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Bundle data = getParams();
        String login = data.getString("account", CommonDataManager.getCurrentAccountLogin(context));
        if (login == null) {
            return new CommandStatus.ERROR<>("no account");
        }
        LoadMailsParams<Long> params = new LoadMailsParams<>(new BaseMailboxContext(new MailboxProfile(login)),
                CommonDataManager.getInstance(context), data.getLong("sync_folder_extra", 0L), 0, 60);
        SyncCommandBuilder builder = SyncCommandBuilder.from(context);
        Command<?, ?> sync = "sync_type_imap".equals(data.getString("sync_type_extra"))
                ? builder.createLegacySyncCommand(params) : builder.createSyncCommand(params);
        Object result = sync.executeInline(selector);
        return result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>(result);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("SYNC");
    }
}
