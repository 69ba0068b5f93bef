/*
 * Loads a page into the calendar web view at once and then refreshes the session cookie, reloading
 * the page when the cookie request succeeds. One volatile flag marks a pending cookie request, and
 * auth errors are dropped while it is set. A failed request clears the flag and reports an
 * authorization failure to the view.
 */
package ru.pelraro.calendar.api.request.strategy

import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

internal class OfflineRequestStrategy(
    private val view: AuthorizedWebViewPresenter.View,
    private val webViewWrapper: CalendarWebViewWrapper,
    private val cookieProvider: WebSessionCookieProvider,
    private val logger: Logger
) : RequestStrategy {

    /**
     * It is set before each cookie request and cleared in both callbacks; volatile makes a write
     * from a callback visible to later handleAuthError calls on any thread.
     */
    @Volatile
    private var updatingCookie = false

    private fun requestLoadUrl() {
        logger.log("On request load url")
        updatingCookie = true
        cookieProvider.getCookie(
                {
                    logger.log("On success get session and get auth success")
                    webViewWrapper.reload()
                    updatingCookie = false
                },
                {
                    logger.log("On fail get session")
                    updatingCookie = false
                    view.onAuthorizationFailed()
                })

    }

    override fun handleAuthError(url: String?) {
        logger.log(
                LogBuilder("On handle auth error for")
                        .addString("url", url)
                        .build() + " ;  Update cookie in progress  = $updatingCookie")
        // For example, an auth error raised while the cookie request from loadUrl is still pending
        // returns here without starting a second request.
        if (updatingCookie) {
            return
        }
        updatingCookie = true
        requestLoadUrl()

    }

    override fun loadUrl(url: String) {
        logger.log("On load url")
        updatingCookie = true
        // The page is loaded before the cookie request, so the success callback reloads it instead
        // of loading it again.
        webViewWrapper.loadUrl(url)
        requestLoadUrl()
    }

}
