/*
 * Builds presenters over one shared InteractorFactory; each call makes a new
 * SmartSortPresenterImpl bound to the given view.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenterImpl

class PresenterFactory(private val interactorFactory: InteractorFactory) {

    fun createSmartSortPresenter(view: SmartSortPresenter.View): SmartSortPresenter =
        SmartSortPresenterImpl(view, interactorFactory)
}
