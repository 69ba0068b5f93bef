package ru.pelraro.arbiter;

import java.util.concurrent.ExecutorService;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Runs transport-change work on one thread of its own, apart from the request arbiter. */
public class TransportChangeExecutorSelector implements ExecutorSelector {

    private final ExecutorService executor = RequestArbiter.serialExecutor();

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor::execute;
    }
}
