/*
 * Runs an action and hands it an AccessCallBackHolder for reporting denied access.
 */
package ru.pelraro.logic.content

interface InteractorAccessInvoker {
    fun runWithAccess(action: (AccessCallBackHolder) -> Unit)
}
