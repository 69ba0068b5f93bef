/*
 * Runs SQLite VACUUM on the app database's writable connection, which rebuilds the file and
 * reclaims free pages, on the "DATABASE" executor. A RuntimeException, which includes the
 * SQLException Android throws when VACUUM fails, becomes an ERROR status instead of escaping.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ShrinkCommand extends Command<Context, CommandStatus<?>> {

    public ShrinkCommand(Context context) { super(context); }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            DatabaseCommandBase.getHelper(getParams()).getWritableDatabase().execSQL("VACUUM");
            return new CommandStatus.OK<>();
        } catch (RuntimeException e) {
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
