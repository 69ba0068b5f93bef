/*
 * Links the smart sort view to its interactor. On construction it subscribes to the interactor's
 * state and error streams and passes each value on to the view. Switch changes from the view go
 * straight to the interactor.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.interactor.InteractorFactory

class SmartSortPresenterImpl(
    private val view: SmartSortPresenter.View,
    interactorFactory: InteractorFactory
) : SmartSortPresenter {

    /**
     * Declared before the init block, so it is already created when the subscriptions below run.
     */
    private val interactor: SmartSortInteractor = interactorFactory.createSmartSortInteractor()

    init {
        interactor.state.observe {
            view.setState(it)
        }
        interactor.errorMessage.observe {
            view.showError(it)
        }
    }

    override fun onEnabledChanged(type: MetaThreadType, isChecked: Boolean) {
        interactor.setEnabled(type, isChecked)
    }

    override fun onShowInFoldersOnlyChanged(type: MetaThreadType, isChecked: Boolean) {
        interactor.setShowInFoldersOnly(type, isChecked)
    }

}
