/*
 * Exercises the command framework directly against a fresh RequestArbiter: single commands,
 * observers and their schedulers, failure delivery, sequential and simultaneous groups, and
 * holding requests while the arbiter is stopped. Step is the shared command: it records its params
 * in log and returns them with "!" appended, or throws for "boom". Each test runs commands through
 * execute(arbiter) and reads results from ObservableFuture, either blocking with getOrThrow or
 * observing with a scheduler that decides where each callback runs.
 */
package ru.pelraro.mailbox.cmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {

    private final RequestArbiter arbiter = new RequestArbiter();
    /**
     * Commands append from whichever thread runs them, so the list is synchronized.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private class Step extends Command<String, String> {
        Step(String name) {
            super(name);
        }

        @Override
        protected String onExecute(ExecutorSelector selector) {
            // The tests rely on the params being the name given to the constructor: Step("a")
            // yields "a!".
            log.add(getParams());
            if (getParams().equals("boom")) {
                throw new IllegalStateException("boom");
            }
            return getParams() + "!";
        }
    }

    @Test
    public void resultIsStoredBeforeObserversAndDeliveredThroughTheirScheduler() throws Exception {
        Step step = new Step("a");
        List<Runnable> queued = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        // queued::add is a scheduler that only collects callbacks, so the test decides when the
        // observer runs.
        ObservableFuture<String> future = step.execute(arbiter).observe(queued::add, new SuccessObserver<String>() {
            @Override
            public void onDone(String result) {
                seen.add(result + "/" + step.getResult());
            }
        });
        assertEquals("a!", future.getOrThrow());
        // The future already holds "a!", but the observer has not run because its runnable is only
        // queued.
        assertTrue(seen.isEmpty());
        queued.forEach(Runnable::run);
        // "a!/a!" shows that getResult already held the value when the observer ran.
        assertEquals(Collections.singletonList("a!/a!"), seen);

        // an observer added after completion is still told, here on the main thread
        future.observe(Schedulers.mainThread(), new SuccessObserver<String>() {
            @Override
            public void onDone(String result) {
                seen.add("late " + result);
            }
        });
        // The main-thread scheduler posts to the main looper, so the late observer has not run
        // until the looper is idled.
        assertEquals(1, seen.size());
        ShadowLooper.idleMainLooper();
        assertEquals("late a!", seen.get(1));
    }

    @Test
    public void failureReachesErrorObserversAndGetOrThrow() throws Exception {
        List<String> seen = new ArrayList<>();
        // The immediate scheduler runs the observer where the command completes; a
        // CompleteObserver is told on failure as well.
        ObservableFuture<String> future = new Step("boom").execute(arbiter).observe(Schedulers.immediate(), new CompleteObserver<String>() {
            @Override
            public void onComplete() {
                seen.add("complete");
            }
        });
        try {
            future.getOrThrow(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            // The exception thrown in onExecute arrives wrapped as the cause of an
            // ExecutionException.
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        assertEquals(Collections.singletonList("complete"), seen);
        // An identity map passes the value through unchanged: "3" becomes "3!".
        assertEquals(Collections.singletonList("3!"), Collections.singletonList(
                new Step("3").execute(arbiter).map(r -> r).getOrThrow()));
    }

    @Test
    public void groupRunsInOrderAndSimultaneousGroupInParallel() throws Exception {
        CommandGroup group = new CommandGroup();
        group.addCommand(new Step("b"));
        group.addCommand(new Step("c"));
        group.addCommandAtFront(new Step("a"));
        // The group returns its last command's result; addCommandAtFront put "a" ahead of the "b"
        // and "c" added earlier, so the log reads a, b, c.
        assertEquals("c!", group.execute(arbiter).getOrThrow());
        assertEquals(List.of("a", "b", "c"), log);

        // With a count of 2, each command counts down and then waits for the other, so both must
        // run at the same time; run one after another, the first would time out after 5 seconds
        // and return null.
        CountDownLatch both = new CountDownLatch(2);
        SimultaneousCommandGroup parallel = new SimultaneousCommandGroup();
        for (String name : new String[]{"x", "y"}) {
            parallel.addCommand(new Command<String, String>(name) {
                @Override
                protected String onExecute(ExecutorSelector selector) {
                    both.countDown();
                    try {
                        return both.await(5, TimeUnit.SECONDS) ? getParams() : null;
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            });
        }
        List<Command<?, ?>> reported = Collections.synchronizedList(new ArrayList<>());
        parallel.setSingleCommandCallback(Schedulers.immediate(), reported::add);
        Map<Command<?, ?>, Object> results = parallel.execute(arbiter).getOrThrow();
        // Results are expected in the order the commands were added, x then y.
        assertEquals(List.of("x", "y"), new ArrayList<>(results.values()));
        // The single-command callback fires once per command, two in all.
        assertEquals(2, reported.size());
    }

    @Test
    public void stoppedArbiterHoldsNewRequestsUntilResumed() throws Exception {
        // stop returns true here because no request is running within the one-second wait.
        assertTrue(arbiter.stop(1, TimeUnit.SECONDS));
        ObservableFuture<String> held = new Step("held").execute(arbiter);
        // The short sleep gives the arbiter time to run the request if it were not held.
        Thread.sleep(50);
        assertFalse(held.isDone());
        // A held request still counts as active.
        assertTrue(arbiter.hasActiveRequests());
        arbiter.resume();
        assertEquals("held!", held.getOrThrow(5, TimeUnit.SECONDS));
        // The same stop issued as a command, run on a synchronous executor selector, returns
        // Boolean.TRUE as its result.
        assertSame(Boolean.TRUE, new ru.pelraro.arbiter.StopRequestArbiterCommand(arbiter, 1, TimeUnit.SECONDS)
                .execute(new ru.pelraro.arbiter.SynchronousExecutorSelector()).getOrThrow());
    }
}
