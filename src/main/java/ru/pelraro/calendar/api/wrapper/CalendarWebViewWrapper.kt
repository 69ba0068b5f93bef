package ru.pelraro.calendar.api.wrapper

import android.webkit.WebView

/** Calls may come from any thread and run on the view's. */
class CalendarWebViewWrapper(private val webView: WebView) {

    fun loadUrl(url: String) {
        webView.post { webView.loadUrl(url) }
    }

    fun reload() {
        webView.post { webView.reload() }
    }
}
