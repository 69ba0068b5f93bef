/*
 * Runs as a background job that asks the data manager to check the packages listed in
 * configuration and reports start, success or failure to analytics. Each dependency is taken from
 * its provider through SafetyDependenciesProvider.resolve while doWork runs. doWork sends the
 * start event, reads packagesToCheck, runs DataManagerChecker.check and then waits for the
 * checkPackages command. The command's Success or Failure becomes the worker's success or failure
 * result.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.SafetyDependenciesProvider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.Result as CmdResult
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@HiltWorker
@LogConfig(logLevel = Level.D, logTag = "CheckInstalledPackagesWorker")
class CheckInstalledPackagesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManagerProvider: Provider<DataManager>,
    private val configurationRepositoryProvider: Provider<ConfigurationRepository>,
    private val analyticsProvider: Provider<MailAppAnalytics>,
    private val safetyDependenciesProvider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    /**
     * workerStarted is sent before any other step, so a run that throws later leaves a start event
     * with no matching success or error event.
     */
    override suspend fun doWork(): ListenableWorker.Result {
        val analytics = safetyDependenciesProvider.resolve(analyticsProvider)
        // The runtime class's simple name is the single key shared by the start, success and error
        // events.
        val workerName = javaClass.simpleName
        analytics.workerStarted(workerName)

        val packagesToCheck = safetyDependenciesProvider.resolve(configurationRepositoryProvider)
            .configuration
            .packagesToCheck
        val dataManager = safetyDependenciesProvider.resolve(dataManagerProvider)
        // check() runs on the same DataManager instance before checkPackages is issued, so it runs
        // first on every execution.
        val checker = DataManagerChecker(dataManager)
        checker.check()
        // await suspends the coroutine until the command finishes; only its result field decides
        // the outcome.
        val executionResult = dataManager.checkPackages(packagesToCheck).await()
        // The when expression has no else branch, so Success and Failure are the only result types
        // it handles.
        return when (val result = executionResult.result) {
            is CmdResult.Success -> {
                safetyDependenciesProvider.resolve(analyticsProvider).workerSuccess(workerName)
                ListenableWorker.Result.success()
            }

            is CmdResult.Failure -> {
                safetyDependenciesProvider.resolve(analyticsProvider).workerError(
                    workerName,
                    result.error?.localizedMessage
                )
                // A failed check ends this work request as failed; no retry is requested.
                ListenableWorker.Result.failure()
            }
        }
    }

    companion object {
        private val log = Log.getLog(CheckInstalledPackagesWorker::class)
    }
}
