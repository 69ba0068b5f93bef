package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

import ru.pelraro.util.log.Log;

/**
 * A unit of work with its params and result. execute() returns at once; onExecute runs on the executor
 * that selectCodeExecutor picks, and its value is stored as the result before any observer is told.
 */
public abstract class Command<P, R> implements Cancelable {

    private static final Log LOG = Log.getLog(Command.class);

    private final P params;
    private volatile R result;
    private volatile boolean cancelled;

    public Command(P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    public R getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    public ObservableFuture<R> execute(ExecutorSelector selector) {
        FutureImpl<R> future = new FutureImpl<>(this);
        selectCodeExecutor(selector).execute(() -> run(selector, future));
        return future;
    }

    private void run(ExecutorSelector selector, FutureImpl<R> future) {
        if (cancelled) {
            future.cancelled();
            return;
        }
        try {
            executeInline(selector);
        } catch (RuntimeException e) {
            LOG.e("Command " + getClass().getName() + " failed", e);
            future.fail(e);
            return;
        }
        if (cancelled) {
            future.cancelled();
        } else {
            future.done(result);
        }
    }

    /** Runs the command on the calling thread, as a step of another command, and returns its result. */
    public R executeInline(ExecutorSelector selector) {
        result = onExecute(selector);
        return result;
    }

    protected abstract R onExecute(ExecutorSelector selector);

    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }
}
