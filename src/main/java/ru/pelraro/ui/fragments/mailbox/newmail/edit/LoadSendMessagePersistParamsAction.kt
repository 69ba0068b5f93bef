/*
 * Loads saved send-message params by id through the interactor's data manager and publishes the
 * result as the interactor's view state.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager

internal class LoadSendMessagePersistParamsAction(
    private val interactor: EditNewMailInteractorImpl,
    private val persistParamsId: Long
) : (AccessCallBackHolder) -> Unit {

    override operator fun invoke(accessCallBackHolder: AccessCallBackHolder) {
        // The result arrives in a callback rather than as a return value. dataHolder.call
        // dispatches it to the listener, which sets viewState to ParamsLoaded on success or
        // ParamsLoadingError on failure, so observers of that state see the outcome.
        interactor.dataManager.getSendMessagePersistParams(persistParamsId) { dataHolder ->
            dataHolder.call(object : DataManager.GetSendMessagePersistParamListener {
                override fun onParamsLoaded(params: SendMessagePersistParamsImpl) {
                    interactor.viewState.value = EditNewMailInteractor.ViewState.ParamsLoaded(params)
                }

                override fun onError() {
                    interactor.viewState.value = EditNewMailInteractor.ViewState.ParamsLoadingError
                }
            })
        }
    }
}
