/*
 * Hands out one executor per name and counts every task they run, so stop can wait for running
 * work to drain and resume can release tasks held meanwhile. All shared state is guarded by the
 * arbiter's own lock.
 */
package ru.pelraro.arbiter;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The app-wide executor selector. "DATABASE" and "SYNC" run one task at a time, in order; the other names
 * run on shared pools. While stopped, new tasks wait until resume().
 */
@LogConfig(logTag = "RequestArbiter")
public class RequestArbiter implements ExecutorSelector {

    private static final Log LOG = Log.getLog(RequestArbiter.class);

    /**
     * Cached per name, so callers asking twice for the same name share one executor and its
     * ordering.
     */
    private final Map<String, CommandExecutor> executors = new HashMap<>();
    private final Queue<Runnable> held = new ArrayDeque<>();
    private int active;
    private boolean stopped;

    @Override
    public synchronized CommandExecutor getExecutor(String name) {
        CommandExecutor executor = executors.get(name);
        if (executor == null) {
            boolean serial = "DATABASE".equals(name) || "SYNC".equals(name);
            ExecutorService service = serial ? serialExecutor() : Executors.newCachedThreadPool();
            // The lambda captures this name's service, so each call goes through submit and gets
            // counted.
            executor = task -> submit(service, task);
            executors.put(name, executor);
        }
        return executor;
    }

    /** One thread, in order, that ends when idle. */
    static ExecutorService serialExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private void submit(ExecutorService service, Runnable task) {
        // finally makes the count drop even when the task throws, so stop is never left waiting on
        // a failed task.
        Runnable counted = () -> {
            try {
                task.run();
            } finally {
                finished();
            }
        };
        synchronized (this) {
            if (stopped) {
                held.add(() -> service.execute(counted));
                return;
            }
            active++;
        }
        service.execute(counted);
    }

    private synchronized void finished() {
        active--;
        notifyAll();
    }

    public synchronized boolean hasActiveRequests() {
        return active > 0 || !held.isEmpty();
    }

    /** Stops accepting tasks and waits up to the timeout for running ones; false if some still run. */
    public synchronized boolean stop(long timeout, TimeUnit unit) throws InterruptedException {
        stopped = true;
        // Example: stop(5, SECONDS) allows 5,000,000,000 ns in total, however often the wait below
        // wakes early.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (active > 0) {
            long left = deadline - System.nanoTime();
            if (left <= 0) {
                LOG.w("Stopped with " + active + " running requests");
                return false;
            }
            // Waiting releases the arbiter's lock, so finished can run, decrement active and wake
            // this loop.
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return true;
    }

    public void resume() {
        Queue<Runnable> toRun;
        synchronized (this) {
            stopped = false;
            toRun = new ArrayDeque<>(held);
            // Held tasks are counted before they run, as submit does for tasks that are not held.
            active += held.size();
            held.clear();
        }
        // Runs outside the lock; each held task hands its counted wrapper to the service it was
        // meant for.
        for (Runnable r : toRun) {
            r.run();
        }
    }
}
