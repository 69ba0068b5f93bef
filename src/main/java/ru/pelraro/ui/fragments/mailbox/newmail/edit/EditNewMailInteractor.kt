/*
 * Exposes loading of saved send-message parameters as a StateFlow. The states are: initial, loaded
 * with the parameters, or loading error.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.data.entities.SendMessagePersistParamsImpl

interface EditNewMailInteractor {
    val viewState: StateFlow<ViewState>
    fun loadParams(persistParamsId: Long)

    sealed class ViewState {
        object InitialState : ViewState()
        object ParamsLoadingError : ViewState()
        class ParamsLoaded(val params: SendMessagePersistParamsImpl) : ViewState()
    }
}
