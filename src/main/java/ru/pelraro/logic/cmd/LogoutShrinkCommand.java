package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.sql.SQLException;

import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** After a logout: deletes old rows (TransferImpl); OK with the number deleted. */
@LogConfig(logTag = "LogoutShrinkCommand")
public class LogoutShrinkCommand extends Command<TransferImpl, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(LogoutShrinkCommand.class);
    private final SqliteHelper helper;

    public LogoutShrinkCommand(Context context, SqliteHelper helper, TransferImpl transfer) {
        super(transfer);
        this.helper = helper;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            return new CommandStatus.OK<>(getParams().transfer(helper));
        } catch (SQLException | RuntimeException e) {
            LOG.e("Unable to shrink the database", e);
            return new CommandStatus.ERROR<>();
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
