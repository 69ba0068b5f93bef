/*
 * Applies an edit-mail interactor state to the view. The initial state leaves the view unchanged,
 * a loading error shows the error display, and loaded params are shown. Every state is then logged
 * at debug level.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

internal object EditNewMailViewModelOnAttachedAction :
    (EditNewMailViewModel.View, EditNewMailInteractor.ViewState) -> Unit {

    override operator fun invoke(view: EditNewMailViewModel.View, viewState: EditNewMailInteractor.ViewState) {
        when (viewState) {
            EditNewMailInteractor.ViewState.InitialState -> {
                // do nothing
            }
            EditNewMailInteractor.ViewState.ParamsLoadingError -> {
                view.showLoadingError()
            }
            is EditNewMailInteractor.ViewState.ParamsLoaded -> {
                view.showParams(viewState.params)
            }
        }
        EditNewMailViewModel.LOG.d("state is $viewState")
    }
}
