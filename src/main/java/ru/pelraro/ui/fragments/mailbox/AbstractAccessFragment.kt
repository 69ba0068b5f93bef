package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.interactor.InteractorFactory

/** A screen whose presenters reach the data layer through interactors. */
open class AbstractAccessFragment : BaseMailFragment() {

    fun getPresenterFactory(): PresenterFactory =
        PresenterFactory(InteractorFactory(requireContext().applicationContext))
}
