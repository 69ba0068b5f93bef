/*
 * Runs the installed-packages check worker under Robolectric and checks its result, the log line
 * it writes and the analytics events it records. runWorker builds the worker through the app's own
 * worker factory and blocks until its result is ready. analytics reads the event details collected
 * by the app's analytics service. The second test installs a package manager shadow whose
 * getPackageInfo throws, so the worker's failure result and error event can be checked.
 */
package ru.pelraro.logic.sync;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ru.pelraro.AppTest;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckInstalledPackagesWorkerTest extends AppTest {

    /** The system's package service failing, as when it has died. */
    @Implements(ApplicationPackageManager.class)
    public static class FailingPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageInfo(String packageName, int flags) {
            // The message is asserted word for word in the error event, so changing it breaks
            // failsWhenTheCheckFails.
            throw new IllegalStateException("package manager died");
        }
    }

    private ListenableWorker.Result runWorker() throws Exception {
        // Using the app's configured worker factory builds the worker as WorkManager would in the
        // app; startWork().get() blocks the test thread until the result future completes.
        return TestListenableWorkerBuilder.from(app, CheckInstalledPackagesWorker.class)
                .setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory()).build().startWork().get();
    }

    private List<String> analytics() {
        return Locator.from(app).locate(MailAppAnalytics.class).getEventDetails();
    }

    @Test
    public void reportsInstalledPackagesAndSuccess() throws Exception {
        // the app enqueues the check as it starts
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("CheckInstalledPackagesWorker").get().size());
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // of the configured com.my.mail and com.android.chrome, only the app itself is installed
        assertTrue(ShadowLog.getLogsForTag("CheckInstalledPackagesCommand").stream()
                .anyMatch(log -> log.msg.equals("Installed packages [com.my.mail]")));
        assertTrue(analytics().containsAll(List.of("worker_started name=CheckInstalledPackagesWorker",
                "worker_success name=CheckInstalledPackagesWorker")));
    }

    @Test
    @Config(shadows = FailingPackageManager.class)
    public void failsWhenTheCheckFails() throws Exception {
        assertEquals(ListenableWorker.Result.failure(), runWorker());
        // The exception's message from FailingPackageManager follows "message=" in the event text.
        assertTrue(analytics().contains("worker_error name=CheckInstalledPackagesWorker, message=package manager died"));
    }
}
