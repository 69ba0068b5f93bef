/*
 * Runs a TransferImpl against the given SqliteHelper on the "DATABASE" executor and wraps its
 * return value in OK.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.sql.SQLException;

import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LogoutShrinkCommand extends Command<TransferImpl, CommandStatus<?>> {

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
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
