/*
 * Fetches the session cookie first and only then loads the requested page into the calendar web
 * view. An auth error repeats that fetch and load for the failed url, unless a fetch is already
 * pending. A volatile flag, set before each fetch and cleared in both callbacks, tracks the
 * pending request, and a failed fetch reports an authorization failure to the view.
 */
package ru.pelraro.calendar.api.request.strategy

import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

internal class OnlineRequestStrategy(
    private val view: AuthorizedWebViewPresenter.View,
    private val webViewWrapper: CalendarWebViewWrapper,
    private val cookieProvider: WebSessionCookieProvider,
    private val logger: Logger
) : RequestStrategy {

    @Volatile
    private var updatingCookie = false

    private fun requestLoadUrl(url: String) {
        logger.log("On request load url")
        updatingCookie = true
        cookieProvider.getCookie(
                {
                    logger.log("On success get session")
                    webViewWrapper.loadUrl(url)
                    updatingCookie = false
                },
                {
                    logger.log("On fail get session")
                    view.onAuthorizationFailed()
                    updatingCookie = false
                })
    }

    override fun handleAuthError(url: String?) {
        logger.log(
                LogBuilder("On handle auth error for")
                        .addString("url", url)
                        .build())
        // With a null or empty url there is no page to load again, so the error is ignored.
        if (updatingCookie || url.isNullOrEmpty()) {
            return
        }
        requestLoadUrl(url = url)
    }

    override fun loadUrl(url: String) {
        logger.log("On load url")
        updatingCookie = true
        requestLoadUrl(url)
    }

}
