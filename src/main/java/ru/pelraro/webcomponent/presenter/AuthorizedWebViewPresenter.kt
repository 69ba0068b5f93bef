package ru.pelraro.webcomponent.presenter

/** A web page shown with the account's session. */
interface AuthorizedWebViewPresenter {

    interface View {
        fun onAuthorizationFailed()
    }
}
