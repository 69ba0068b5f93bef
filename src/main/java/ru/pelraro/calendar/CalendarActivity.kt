/*
 * Shows the calendar in a WebView. onCreate picks an online or offline request strategy from the
 * network state at that moment, installs a client that forwards main-frame 401 and 403 errors to
 * the strategy, then loads the calendar page through it. Failure comes back through
 * onAuthorizationFailed.
 */
package ru.pelraro.calendar

import android.annotation.SuppressLint
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.my.mail.R
import ru.pelraro.calendar.api.request.strategy.OfflineRequestStrategy
import ru.pelraro.calendar.api.request.strategy.OnlineRequestStrategy
import ru.pelraro.calendar.api.request.strategy.RequestStrategy
import ru.pelraro.calendar.api.wrapper.CalendarWebViewWrapper
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

@LogConfig(logTag = "CalendarActivity")
class CalendarActivity : AppCompatActivity(), AuthorizedWebViewPresenter.View {

    private lateinit var strategy: RequestStrategy

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_activity)
        val webView = findViewById<WebView>(R.id.calendar_web_view)
        webView.settings.javaScriptEnabled = true
        val logger = Logger { LOG.d(it) }
        val wrapper = CalendarWebViewWrapper(webView)
        val cookieProvider = WebSessionCookieProvider(this)
        // Chosen once; a network change after creation does not switch strategies.
        strategy = if (NetworkUtils.isNetworkAvailable(this)) {
            OnlineRequestStrategy(view = this, webViewWrapper = wrapper, cookieProvider = cookieProvider, logger = logger)
        } else {
            OfflineRequestStrategy(view = this, webViewWrapper = wrapper, cookieProvider = cookieProvider, logger = logger)
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                // Only main-frame responses count, so a failing image or script inside the page
                // does not reach the strategy.
                if (request.isForMainFrame && (response.statusCode == 401 || response.statusCode == 403)) {
                    strategy.handleAuthError(request.url.toString())
                }
            }
        }
        // An unset preference gives an empty base. trimEnd leaves a single slash at the join, so
        // "host/api/" becomes "host/api/calendar/", and an empty base gives "/calendar/".
        val base = PreferenceManager.getDefaultSharedPreferences(this).getString("api_base_url", "").orEmpty()
        // Runs after the client is installed, so errors on the very first load reach the strategy.
        strategy.loadUrl(base.trimEnd('/') + "/calendar/")
    }

    override fun onAuthorizationFailed() {
        // runOnUiThread lets callers on any thread report failure while the view is only touched
        // on the main thread.
        runOnUiThread { findViewById<View>(R.id.calendar_error).visibility = View.VISIBLE }
    }

    companion object {
        private val LOG = Log.getLog(CalendarActivity::class.java)
    }
}
