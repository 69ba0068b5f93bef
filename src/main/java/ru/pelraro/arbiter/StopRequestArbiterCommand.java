/*
 * Wraps RequestArbiter.stop as a command that runs on the COMPUTATION executor and returns whether
 * the stop completed in time.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the arbiter; the result tells whether running requests finished within the timeout.
 */
public class StopRequestArbiterCommand extends Command<RequestArbiter, Boolean> {

    private final long timeout;
    private final TimeUnit unit;

    public StopRequestArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit unit) {
        super(arbiter);
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        try {
            return getParams().stop(timeout, unit);
        } catch (InterruptedException e) {
            // Restores the interrupt flag the wait cleared, then reports the stop as not
            // completed.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
