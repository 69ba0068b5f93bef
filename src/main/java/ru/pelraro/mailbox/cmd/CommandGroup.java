package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.LinkedList;

/**
 * Runs its commands one after another, in order, on the group's thread. The group's result is the result
 * of the last command run. Commands may be added while it runs.
 */
public class CommandGroup extends Command<Void, Object> {

    private final LinkedList<Command<?, ?>> commands = new LinkedList<>();

    public CommandGroup() {
        super(null);
    }

    public synchronized void addCommand(Command<?, ?> command) {
        commands.addLast(command);
    }

    public synchronized void addCommandAtFront(Command<?, ?> command) {
        commands.addFirst(command);
    }

    protected synchronized boolean hasMoreCommands() {
        return !commands.isEmpty();
    }

    private synchronized Command<?, ?> next() {
        return commands.pollFirst();
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        Object last = null;
        Command<?, ?> command;
        while (!isCancelled() && (command = next()) != null) {
            try {
                last = onExecuteCommand(command, selector);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        return command.executeInline(selector);
    }
}
