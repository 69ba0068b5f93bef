package ru.pelraro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.utils.Locator;
import stubs.MailServerStub;

/**
 * Base of the tests that run the app as it starts: MailApplication builds the data manager, the mail server
 * stand-in runs, the API setting points at it, and accounts sign in through the app's own auth path.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MailServerStub server;
    protected MailApplication app;

    @Before
    public void startServer() throws Exception {
        server = MailServerStub.start();
        app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkServiceFactory.KEY_API_BASE_URL, server.getBaseUrl()).commit();
        waitFor(() -> dataManager().isInitialized());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected CommonDataManager dataManager() {
        return CommonDataManager.getInstance(app);
    }

    /** Creates the account on the server and signs in as the sign-in screen does. */
    protected void signIn(String login, String password) throws Exception {
        server.addAccount(login, password);
        Bundle answer = Authenticator.signIn(app, login, password);
        new BaseAuthDelegate<Activity>().onAuthSucceeded(Robolectric.buildActivity(Activity.class).get(), answer);
        idle();
    }

    /** Runs the main looper's work until the condition holds; background commands post their callbacks there. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the future and delivers what its observers were posted to the main thread. */
    protected static <T> T await(ObservableFuture<T> future) throws Exception {
        waitFor(future::isDone);
        return future.getOrThrow();
    }

    /** A command on the named executor that returns the name once the gate lets it through. */
    protected ObservableFuture<String> hold(String executor, Semaphore gate) {
        return new Command<Void, String>(null) {
            protected String onExecute(ExecutorSelector s) {
                gate.acquireUninterruptibly();
                return executor;
            }
            protected CommandExecutor selectCodeExecutor(ExecutorSelector s) { return s.getExecutor(executor); }
        }.execute(Locator.locate(app, RequestArbiter.class));
    }

    protected static <T> Got<T> got() {
        return new Got<T>() { };
    }

    /** Holds the one value a listener callback hands over. */
    public static class Got<T> extends AtomicReference<T> {
        public T await() {
            waitFor(() -> get() != null);
            return get();
        }
    }
}
