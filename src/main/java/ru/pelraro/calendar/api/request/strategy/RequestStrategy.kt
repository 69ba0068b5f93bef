/*
 * How the calendar screen loads a URL and reacts to an authorisation error.
 */
package ru.pelraro.calendar.api.request.strategy

interface RequestStrategy {
    fun loadUrl(url: String)
    fun handleAuthError(url: String?)
}
