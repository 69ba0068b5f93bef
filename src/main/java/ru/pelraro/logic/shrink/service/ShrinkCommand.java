package ru.pelraro.logic.shrink.service;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/** Gives the space of deleted rows back to the file system (VACUUM). */
@LogConfig(logTag = "ShrinkCommand")
public class ShrinkCommand extends Command<Context, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(ShrinkCommand.class);

    public ShrinkCommand(Context context) { super(context); }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            DatabaseCommandBase.getHelper(getParams()).getWritableDatabase().execSQL("VACUUM");
            return new CommandStatus.OK<>();
        } catch (RuntimeException e) {
            LOG.e("Unable to vacuum the database", e);
            return new CommandStatus.ERROR<>();
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
