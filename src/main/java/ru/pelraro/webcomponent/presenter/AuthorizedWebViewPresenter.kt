/*
 * Holds a View contract with a single callback for failed authorization.
 */
package ru.pelraro.webcomponent.presenter

interface AuthorizedWebViewPresenter {

    interface View {
        fun onAuthorizationFailed()
    }
}
