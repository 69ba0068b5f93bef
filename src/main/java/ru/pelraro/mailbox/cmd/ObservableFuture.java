package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Result of a command run. Observers are called through their Scheduler, also when added after completion.
 */
public interface ObservableFuture<T> extends Cancelable {

    ObservableFuture<T> observe(Scheduler scheduler, Observer<? super T> observer);

    T getOrThrow() throws InterruptedException, ExecutionException;

    T getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException;

    <R> ObservableFuture<R> map(Mapper<? super T, R> mapper);

    boolean isDone();

    interface Mapper<F, T> {
        T map(F from);
    }
}
