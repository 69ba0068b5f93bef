/*
 * Authorizes child accounts when the child accounts feature is enabled in configuration, by
 * running AuthChildAccountsCmd through the RequestArbiter and observing its status on the main
 * thread. The observer gathers AUTH_DATA bundles and LOGOUT_ACCOUNTS profiles from every response
 * bundle. It may log those accounts out through CommonDataManager first, then hands each auth
 * bundle to BaseAuthDelegate. startAuth and checkAuth differ in the logout setting and in the
 * authStarted guard. Most outcomes end by notifying the CompleteListener; startAuth with the
 * feature off does not.
 */
package ru.pelraro.logic.sync

import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ChildAccountsAuth")
class ChildAccountsAuth(private val context: Context) {

    /**
     * Cleared by clearCompleteListener, after which callbacks from a pending run still finish but
     * notify no one.
     */
    private var completeListener: CompleteListener? = null

    /**
     * True only for runs started by checkAuth. When set, returned logout accounts are logged out
     * before authorization.
     */
    private var logoutEnabled = true

    private val dataManager: CommonDataManager = CommonDataManager.getInstance(context)

    /**
     * Set when either entry point requests accounts and never reset, so after the first run
     * checkAuth only reports completion.
     */
    private var authStarted = false

    /**
     * The flag is read again on every call, so a configuration change takes effect on the next
     * startAuth or checkAuth.
     */
    private fun isChildAccountsEnabled(): Boolean {
        val repository = ConfigurationRepository.getInstance(context)
        return repository.configuration.childAccountsFeature.isEnabled
    }


    /**
     * Each call builds a new command and a new observer bound to the given activity.
     */
    private fun requestChildAccounts(activity: Activity) {
        val command = AuthChildAccountsCmd(context)
        val future = command.execute(Locator.locate(context, RequestArbiter::class.java))
        val uiThread = Schedulers.mainThread()
        future.observe(uiThread, ChildAuthStatusObserver(activity))
        log.d("Auth child accounts requested.")
    }

    fun setCompleteListener(completeListener: CompleteListener): ChildAccountsAuth {
        this.completeListener = completeListener
        return this
    }

    /**
     * Unlike checkAuth, this ignores authStarted and requests again on every call, and it skips
     * the logout step.
     */
    fun startAuth(activity: Activity) {
        if (isChildAccountsEnabled()) {
            logoutEnabled = false
            requestChildAccounts(activity)
            authStarted = true
        }
    }

    fun clearCompleteListener() {
        completeListener = null
    }

    /**
     * For example, the first call with the feature on requests accounts with logout, while a
     * second call finds authStarted true and calls the listener at once.
     */
    fun checkAuth(activity: Activity) {
        if (!authStarted && isChildAccountsEnabled()) {
            logoutEnabled = true
            requestChildAccounts(activity)
            authStarted = true
        } else {
            completeListener?.onCompleted()
        }
    }

    inner class ChildAuthStatusObserver<T : Activity>(activity: T) : SuccessObserver<Any>() {

        /**
         * If the activity has been collected before onDone, the run falls into the error branch
         * and skips authorization.
         */
        private val activityRef = WeakReference(activity)
        private val authDelegate = BaseAuthDelegate<T>()

        private fun authorizeAccounts(authData: List<Bundle>, activity: T) {
            for (data in authData) {
                authDelegate.onAuthSucceeded(activity, data)
            }
            completeListener?.onCompleted()
        }

        override fun onCancelled() {
            super.onCancelled()
            completeListener?.onCompleted()
            log.d("Child account auth canceled")
        }

        override fun onDone(result: Any?) {
            val activity = activityRef.get()
            if (activity != null && result is CommandStatus.OK<*>) {
                // Each response bundle may carry either key; a missing key contributes an empty
                // list.
                val responseList = result.data as List<Bundle>
                val authDataList = ArrayList<Bundle>()
                responseList.forEach { bundle ->
                    val authData: List<Bundle> =
                        bundle.getParcelableArrayList("AUTH_DATA") ?: emptyList<Bundle>()
                    authDataList.addAll(authData)
                }
                // Profiles from all response bundles are merged so one logout call covers them
                // all.
                val logoutAccounts = ArrayList<MailboxProfile>()
                responseList.forEach { bundle ->
                    val accounts = bundle.getSerializable("LOGOUT_ACCOUNTS") as? List<MailboxProfile>
                            ?: emptyList()
                    logoutAccounts.addAll(accounts)
                }
                // logoutEnabled is read when the result arrives, so a later startAuth or checkAuth
                // call changes the behaviour of a run still pending.
                if (logoutEnabled) {
                    // Authorization runs in the completion callback, so it starts only after
                    // the logout.
                    dataManager.logout(
                        logoutAccounts.map<MailboxProfile, MailboxContext> { profile ->
                            BaseMailboxContext(profile)
                        }) { authorizeAccounts(authDataList, activity) }
                } else {
                    authorizeAccounts(authDataList, activity)
                }
            } else {
                // Reached when the activity is gone or the status is not OK; the listener is still
                // notified so callers are not left waiting.
                log.d("Error while child account auth: activity == $activity, result is ${result?.javaClass}")
                completeListener?.onCompleted()
            }
        }

        /**
         * Errors and cancellation leave authStarted set, so checkAuth will not retry afterwards.
         */
        override fun onError(exception: Exception?) {
            super.onError(exception)
            log.d("Error while child account auth: $exception")
            completeListener?.onCompleted()
        }
    }

    interface CompleteListener {
        fun onCompleted()
    }

    companion object {
        private val log = Log.getLog(ChildAccountsAuth::class.java)


        @JvmStatic
        fun getInstance(context: Context): ChildAccountsAuth {
            // Returns the instance that Locator resolves for this class instead of building a new
            // one.
            return Locator.from(context).locate<ChildAccountsAuth>(ChildAccountsAuth::class.java)
        }
    }
}
