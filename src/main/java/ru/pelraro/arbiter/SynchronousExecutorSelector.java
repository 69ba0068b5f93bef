package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Runs every command on the calling thread. */
public class SynchronousExecutorSelector implements ExecutorSelector {

    @Override
    public CommandExecutor getExecutor(String name) {
        return Runnable::run;
    }
}
