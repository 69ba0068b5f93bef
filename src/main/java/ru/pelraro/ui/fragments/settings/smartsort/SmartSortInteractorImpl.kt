/*
 * Backs the smart sort settings screen for the current mailbox profile. Its rows are the
 * meta-thread types the manager offers in settings; each row combines the manager's enabled state
 * with the locally stored folders-only flag. The state channel is re-posted after every change.
 * When there is no profile, every call returns without doing anything.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MetaThreadEnableState
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Observer
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.interactor.Interactor

/** A switch is saved locally at once; the enabled one also goes to the server and is rolled back if refused. */
internal class SmartSortInteractorImpl(
    private val dataManager: CommonDataManager,
    private val manager: SmartSortManager,
    private val storage: SmartSortLocalStorage
) : Interactor(), SmartSortInteractor {

    override val state = createDataChannel<List<MetaThreadViewModel>>()
    override val errorMessage = createDataChannel<Int>()

    init {
        // Posted, so the presenter that creates this interactor has subscribed when it arrives.
        Handler(Looper.getMainLooper()).post { publishState() }
    }

    /**
     * Read fresh on every call, so a change of account between calls is picked up.
     */
    private fun profile(): MailboxProfile? = dataManager.getMailboxContext().getProfile()

    /**
     * Keeps the order of MetaThreadType.values().
     */
    private fun available(profile: MailboxProfile) =
        MetaThreadType.values().filter { manager.isMetaThreadAvailableInSettings(it, profile) }

    private fun publishState() {
        val profile = profile() ?: return
        state.post(available(profile).map {
            MetaThreadViewModel(it, manager.isMetaThreadEnabled(it, profile),
                storage.isShowInFoldersOnly(it, profile.login))
        })
    }

    override fun setEnabled(type: MetaThreadType, enabled: Boolean) {
        val profile = profile() ?: return
        storage.setEnabled(type, profile.login, enabled)
        publishState()
        // Sends the full enabled state of every available type, not just the one that changed.
        val states = available(profile).map { MetaThreadEnableState(it.folderId, manager.isMetaThreadEnabled(it, profile)) }
        try {
            dataManager.enableMetaThreadsOnServer(states).getFuture()
                .observe(Schedulers.mainThread(), object : Observer<Any?> {
                    override fun onDone(result: Any?) {
                        // Any result other than CommandStatus.OK, null included, rolls back; the
                        // rollback value is the opposite of the requested value.
                        if (result !is CommandStatus.OK<*>) onFailed(type, profile, !enabled)
                    }

                    override fun onError(exception: Exception?) = onFailed(type, profile, !enabled)

                    // A cancelled request keeps the local change.
                    override fun onCancelled() {}
                })
        } catch (e: Exception) {
            // Covers exceptions thrown while the request is being started, which the observer
            // never sees.
            onFailed(type, profile, !enabled)
        }
    }

    /**
     * Writes the previous value back, posts the error message, then republishes so the switch
     * shows the restored state.
     */
    private fun onFailed(type: MetaThreadType, profile: MailboxProfile, previous: Boolean) {
        storage.setEnabled(type, profile.login, previous)
        errorMessage.post(R.string.smart_sort_save_error)
        publishState()
    }

    override fun setShowInFoldersOnly(type: MetaThreadType, showInFoldersOnly: Boolean) {
        val profile = profile() ?: return
        storage.setShowInFoldersOnly(type, profile.login, showInFoldersOnly)
        // Stays local only; nothing is sent to the server.
        publishState()
    }
}
