/*
 * Wraps one command in a group that is scheduled on the DATABASE executor, and keeps the wrapped
 * command's class so callers can tell which command a group carries.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DatabaseCommandGroup extends CommandGroup {

    private final Class<?> commandClass;

    private DatabaseCommandGroup(Command<?, ?> command) {
        // getClass gives the runtime class, so getCommandClass reports the concrete subclass
        // rather than Command.
        commandClass = command.getClass();
        addCommand(command);
    }

    public static DatabaseCommandGroup wrap(Command<?, ?> command) { return new DatabaseCommandGroup(command); }

    public Class<?> getCommandClass() { return commandClass; }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) { return selector.getExecutor("DATABASE"); }
}
