/*
 * Each call to getPresenterFactory builds a new PresenterFactory over an InteractorFactory bound
 * to the application context.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.interactor.InteractorFactory

open class AbstractAccessFragment : BaseMailFragment() {

    fun getPresenterFactory(): PresenterFactory =
        PresenterFactory(InteractorFactory(requireContext().applicationContext))
}
