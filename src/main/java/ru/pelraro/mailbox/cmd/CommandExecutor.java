/*
 * Runs a task on a thread of the implementation's choosing; Command.execute submits its work here.
 */
package ru.pelraro.mailbox.cmd;

public interface CommandExecutor {
    void execute(Runnable task);
}
