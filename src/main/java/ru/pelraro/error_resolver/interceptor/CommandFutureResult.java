/*
 * Holds the ObservableFuture in a final field set at construction; getFuture returns that same
 * reference.
 */
package ru.pelraro.error_resolver.interceptor;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/** A submitted command with its future. */
public class CommandFutureResult<T> {

    private final ObservableFuture<T> future;

    public CommandFutureResult(ObservableFuture<T> future, Command<?, T> command) {
        this.future = future;
    }

    public ObservableFuture<T> getFuture() {
        return future;
    }
}
