/*
 * The future a Command completes from its executor thread, with observers, blocking reads and
 * mapping. The first call to done, fail or cancelled fixes the state under the lock and takes the
 * queued deliveries. Those deliveries are then handed to their schedulers, and only after that are
 * blocked readers woken. An observer added after completion is delivered straight away through its
 * own scheduler. cancel does not settle the future itself; it asks the source to stop, and the
 * command then completes it.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future a command completes on its executor's thread. Observers are handed to their Schedulers first;
 * then blocked callers are released, so blocking on it never waits for the main thread.
 */
class FutureImpl<T> implements ObservableFuture<T> {

    private enum State { PENDING, DONE, ERROR, CANCELLED }

    private final Cancelable source;
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * state leaves PENDING exactly once. settled turns true only after the queued deliveries have
     * been scheduled, and it is what getOrThrow and isDone wait on.
     */
    private State state = State.PENDING;
    private boolean settled;
    private T value;
    private Exception error;

    FutureImpl(Cancelable source) {
        this.source = source;
    }

    void done(T result) {
        complete(State.DONE, result, null);
    }

    void fail(Exception e) {
        complete(State.ERROR, null, e);
    }

    void cancelled() {
        complete(State.CANCELLED, null, null);
    }

    private void complete(State newState, T result, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            // Only the first completion counts. For example, cancelled arriving after done returns
            // here and leaves the state DONE.
            if (state != State.PENDING) {
                return;
            }
            state = newState;
            value = result;
            error = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        // The deliveries run outside the lock, so other threads can observe or poll this future
        // while observers are being scheduled.
        for (Runnable r : toRun) {
            r.run();
        }
        synchronized (this) {
            settled = true;
            notifyAll();
        }
    }

    @Override
    public ObservableFuture<T> observe(Scheduler scheduler, Observer<? super T> observer) {
        Runnable delivery = () -> scheduler.schedule(() -> deliver(observer));
        synchronized (this) {
            // A pending future queues the delivery. A finished one schedules it immediately, on
            // the caller's thread, outside the lock.
            if (state == State.PENDING) {
                pending.add(delivery);
                return this;
            }
        }
        delivery.run();
        return this;
    }

    private void deliver(Observer<? super T> observer) {
        switch (state) {
            case DONE:
                observer.onDone(value);
                break;
            case ERROR:
                observer.onError(error);
                break;
            // Deliveries run only after completion, so this branch is reached only for CANCELLED.
            default:
                observer.onCancelled();
        }
    }

    @Override
    public synchronized T getOrThrow() throws InterruptedException, ExecutionException {
        while (!settled) {
            wait();
        }
        return outcome();
    }

    @Override
    public synchronized T getOrThrow(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is computed once, so spurious wakeups do not extend the wait. For example,
        // a 2-second timeout from nanoTime 0 gives 2,000,000,000; waking at 1,500,000,000 leaves
        // 500,000,000 ns.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!settled) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return outcome();
    }

    private T outcome() throws ExecutionException {
        // ERROR rethrows the command's exception wrapped in ExecutionException, and CANCELLED
        // throws CancellationException. DONE returns the value, which may be null.
        if (state == State.ERROR) {
            throw new ExecutionException(error);
        }
        if (state == State.CANCELLED) {
            throw new CancellationException();
        }
        return value;
    }

    @Override
    public <R> ObservableFuture<R> map(Mapper<? super T, R> mapper) {
        // The mapped future's source is this future, so cancelling the mapped one forwards to the
        // original command.
        FutureImpl<R> mapped = new FutureImpl<>(this);
        observe(Schedulers.immediate(), new Observer<T>() {
            @Override
            public void onDone(T result) {
                // A mapper that throws a RuntimeException fails the mapped future instead of
                // letting the exception escape. Errors and cancellation pass through unchanged.
                try {
                    mapped.done(mapper.map(result));
                } catch (RuntimeException e) {
                    mapped.fail(e);
                }
            }

            @Override
            public void onError(Exception exception) {
                mapped.fail(exception);
            }

            @Override
            public void onCancelled() {
                mapped.cancelled();
            }
        });
        return mapped;
    }

    @Override
    public synchronized boolean isDone() {
        return settled;
    }

    @Override
    public void cancel() {
        source.cancel();
    }
}
