/*
 * viewState starts as InitialState. loadParams does not set the state itself; it passes a
 * LoadSendMessagePersistParamsAction, holding this interactor and the id, to
 * accessInvoker.runWithAccess.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker

class EditNewMailInteractorImpl(
    val dataManager: DataManager,
    private val accessInvoker: InteractorAccessInvoker
) : EditNewMailInteractor {

    override val viewState = MutableStateFlow<EditNewMailInteractor.ViewState>(EditNewMailInteractor.ViewState.InitialState)

    override fun loadParams(persistParamsId: Long) {
        accessInvoker.runWithAccess(action = LoadSendMessagePersistParamsAction(this, persistParamsId))
    }
}
