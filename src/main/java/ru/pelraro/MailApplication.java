/*
 * Services live in one Locator per process. onCreate fills it in a fixed order and ends by
 * scheduling the installed-packages check. The data manager goes in under two interfaces and also
 * follows activity lifecycle events. WorkManager takes its configuration from this class, and the
 * factory in it builds the check worker with lambdas that read services from the Locator only when
 * the worker calls them.
 */
package ru.pelraro;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.logic.sync.ChildAccountsAuth;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * The start: registers the app-wide services in the Locator, builds the data manager (which sets its
 * initialisation going) and gives WorkManager the factory that builds the app's workers.
 */
public class MailApplication extends Application implements androidx.work.Configuration.Provider {

    /**
     * Created with the application object and handed out as this one instance by getPushComponent
     * for the life of the process.
     */
    private final PushComponent pushComponent = new PushComponent();
    /**
     * Field-initialised, so the instance exists before onCreate, but each service is only present
     * once onCreate has registered it.
     */
    private final Locator locator = new Locator();

    @Override
    public void onCreate() {
        super.onCreate();
        locator.register(RequestArbiter.class, new RequestArbiter());
        locator.register(MailAppAnalytics.class, new MailAppAnalytics());
        locator.register(ConfigurationRepository.class, ConfigurationRepository.getInstance(this));
        locator.register(NetworkServiceFactory.class, new NetworkServiceFactory(this));
        locator.register(RequestDurationAnalytics.class, new RequestDurationAnalytics());
        locator.register(WorkScheduler.class, new WorkScheduler(this));
        locator.register(LicenseAgreementManager.class, new LicenseAgreementManager(this));
        locator.register(DesignManager.class, new DesignManager(this));
        locator.register(ShortcutUpdater.class, new ShortcutUpdater(this));
        locator.register(PortalManager.class, new PortalManager(this));
        locator.register(ImageLoaderRepository.class, new ImageLoaderRepository());
        locator.register(PrefetcherManager.class, new PrefetcherManager(this));
        locator.register(NotificationAnalyticsManager.class, new NotificationAnalyticsManager(this));
        locator.register(SendMessageProgressReceiver.class, new SendMessageProgressReceiver());
        // Built after the services above are registered, so any Locator lookup made while it is
        // constructed finds them. The login comes from preferences and is null when none was
        // saved.
        DefaultDataManagerImpl dataManager = new DefaultDataManagerImpl(this, CurrentAccountUtils.getCurrentAccount(this));
        // One instance under two keys, so code asking for either CommonDataManager or DataManager
        // shares the same state.
        locator.register(CommonDataManager.class, dataManager);
        locator.register(DataManager.class, dataManager);
        locator.register(ChildAccountsAuth.class, new ChildAccountsAuth(this));
        StackedActivityLifecycleHandler lifecycleHandler = new StackedActivityLifecycleHandler();
        // The data manager gets activity lifecycle events through the stacked handler, which only
        // receives them once registered on the next line.
        lifecycleHandler.addListener(dataManager);
        registerActivityLifecycleCallbacks(lifecycleHandler);
        // Depends on WorkScheduler having been registered earlier in this method, so it has to
        // stay after that registration.
        locator.locate(WorkScheduler.class).enqueue(new WorkRequest.Builder<>(CheckInstalledPackagesWorker.class,
                "CheckInstalledPackagesWorker").build());
    }

    public Locator getLocator() {
        return locator;
    }

    public PushComponent getPushComponent() {
        return pushComponent;
    }

    /** The channels pushes arrive through; this build has no push service, so the list starts empty. */
    public static class PushComponent {
        private final List<PushMessagesTransport> transports = new ArrayList<>();

        /**
         * Returns the live list rather than a copy, so transports added by one caller are seen by
         * every later reader.
         */
        public List<PushMessagesTransport> getPushMessagesTransports() {
            return transports;
        }
    }

    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Every worker WorkManager creates under this configuration goes through AppWorkerFactory
        // first.
        return new androidx.work.Configuration.Builder().setWorkerFactory(new AppWorkerFactory()).build();
    }

    /** Builds the workers whose constructors take more than WorkManager's two arguments. */
    private class AppWorkerFactory extends WorkerFactory {
        @Override
        public ListenableWorker createWorker(@NonNull Context appContext, @NonNull String workerClassName,
                @NonNull WorkerParameters params) {
            // Returning null for any other class lets WorkManager fall back to its default
            // reflective construction.
            if (!CheckInstalledPackagesWorker.class.getName().equals(workerClassName)) {
                return null;
            }
            // Each lambda looks up its service only when the worker calls it, not when the worker
            // is built.
            Locator locator = Locator.from(appContext);
            return new CheckInstalledPackagesWorker(appContext, params, () -> locator.locate(DataManager.class),
                    () -> locator.locate(ConfigurationRepository.class), () -> locator.locate(MailAppAnalytics.class),
                    new SafetyDependenciesProvider());
        }
    }
}
