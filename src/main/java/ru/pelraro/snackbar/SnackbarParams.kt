/*
 * Builder-style settings for one snackbar. Each setter returns the same object so calls chain, and
 * fields stay read-only outside. Duration starts at 4000 ms, and no setter gives another value.
 */
package ru.pelraro.snackbar

import android.view.View

class SnackbarParams {
    var text: String? = null
        private set
    var actionText: String? = null
        private set
    var actionListener: View.OnClickListener? = null
        private set
    var durationMs: Long = DEFAULT_DURATION
        private set
    var isError = false
        private set
    var dismissCallback: SnackbarAdapterCallback? = null
        private set

    fun setMessage(message: String) = apply { text = message }

    /**
     * Text and listener are set together, so an action label always comes with its listener.
     */
    fun setAction(text: String, listener: View.OnClickListener) = apply {
        actionText = text
        actionListener = listener
    }

    fun useDefaultDuration() = apply { durationMs = DEFAULT_DURATION }

    fun useDefaultStyle() = apply { isError = false }

    fun useErrorStyle() = apply { isError = true }

    fun setCallback(callback: SnackbarAdapterCallback) = apply { dismissCallback = callback }

    companion object {
        const val DEFAULT_DURATION = 4000L
    }
}
