/*
 * Links the interactor's state flow to a view that can be attached later. Every state the
 * collector receives goes to EditNewMailViewModelOnAttachedAction with the view, while a view is
 * set. attach also passes the current state right away, so a late view is not left blank. clear
 * stops the collection.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "EditNewMailViewModel")
class EditNewMailViewModel(private val interactor: EditNewMailInteractor) {

    interface View {
        fun showLoadingError()
        fun showParams(params: SendMessagePersistParamsImpl)
    }

    /**
     * Main.immediate runs the collector on the main thread without a second dispatch when it is
     * already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var view: View? = null

    init {
        // A StateFlow emits its current value at once, before any view is attached; with view
        // null, that value is skipped and attach delivers it instead.
        scope.launch { interactor.viewState.collect { state -> view?.let { EditNewMailViewModelOnAttachedAction(it, state) } } }
    }

    fun attach(view: View) {
        this.view = view
        EditNewMailViewModelOnAttachedAction(view, interactor.viewState.value)
    }

    fun load(persistParamsId: Long) = interactor.loadParams(persistParamsId)

    /**
     * After cancel, state changes no longer reach the view; the view reference is kept.
     */
    fun clear() = scope.cancel()

    companion object {
        val LOG: Log = Log.getLog(EditNewMailViewModel::class.java)
    }
}
