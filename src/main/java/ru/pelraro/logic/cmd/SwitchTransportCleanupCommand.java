package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SwitchTransportCleanupCommand")
public class SwitchTransportCleanupCommand extends Command<MailboxProfile, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SwitchTransportCleanupCommand.class);
    private final Context context;

    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        super(profile);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String login = getParams().getLogin();
        Object cleared = new ClearMailItemsDbCommand(context, login,
                ReferenceTableStateKeeper.from(context).getRepoFactory()).executeInline(selector);
        if (cleared instanceof AsyncDbHandler.CommonResponse && ((AsyncDbHandler.CommonResponse<?, ?>) cleared).hasError()) {
            LOG.w("Cleanup failed for transport switch of " + login);
            return new CommandStatus.ERROR<>(cleared);
        }
        AccountManager.get(context).setUserData(new Account(login, "com.my.mail"), "transport_type",
                getParams().getTransportType().name());
        return new CommandStatus.OK<>(getParams().getTransportType());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
