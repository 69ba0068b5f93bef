package ru.pelraro.logic.content

/** Runs an interactor's action with the access call-back holder of the screen that asked for it. */
interface InteractorAccessInvoker {
    fun runWithAccess(action: (AccessCallBackHolder) -> Unit)
}
