package ru.pelraro.calendar.api.request.strategy

/** How the calendar page is loaded with the session cookie, and what an auth error does. */
interface RequestStrategy {
    fun loadUrl(url: String)
    fun handleAuthError(url: String?)
}
