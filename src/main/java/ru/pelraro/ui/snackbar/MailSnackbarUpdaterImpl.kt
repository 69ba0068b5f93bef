/*
 * Tracks the shown snackbar by identity: shown holds its params and shownView its view. Every
 * check compares params with === rather than equals. Showing posts an auto-hide timer on root, and
 * remove cancels it.
 */
package ru.pelraro.ui.snackbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

/** One snackbar at a time at the bottom of [root]; a new one replaces the shown one. */
class MailSnackbarUpdaterImpl(
    private val root: ViewGroup,
    private val inflater: LayoutInflater,
    @Suppress("unused") private val context: Context
) : SnackbarUpdater {

    private var shown: SnackbarParams? = null
    private var shownView: View? = null
    /**
     * Hides the shown snackbar, which is always the latest one, because showSnackbar cancels any
     * pending run before posting again.
     */
    private val autoHide = Runnable { shown?.let { hideSnackbar(it) } }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        // A replaced snackbar reports its dismissal through its own callback before the new one is
        // added.
        shown?.let { hideSnackbar(it) }
        val view = inflater.inflate(R.layout.mail_snackbar, root, false)
        bind(view, params)
        root.addView(view)
        shown = params
        shownView = view
        // The same Runnable instance is reused, so removeCallbacks in remove cancels exactly this
        // pending hide.
        root.postDelayed(autoHide, params.durationMs)
        return true
    }

    override fun updateSnackbar(params: SnackbarParams) {
        // Params that are not the shown instance are ignored, even when they are equal.
        if (shown === params) shownView?.let { bind(it, params) }
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        if (shown === oldState) {
            shownView?.let { bind(it, newState) }
            // The timer is not re-posted, so newState is hidden when the old duration ends, and
            // its own dismiss callback is the one called.
            shown = newState
        } else {
            showSnackbar(newState)
        }
    }

    override fun hideSnackbar(params: SnackbarParams) {
        // Stale params, whether replaced or already removed, do nothing here, so a late call
        // cannot close a newer snackbar.
        if (shown !== params) return
        remove()
        params.dismissCallback?.onDismissed()
    }

    private fun remove() {
        root.removeCallbacks(autoHide)
        root.removeView(shownView)
        shown = null
        shownView = null
    }

    private fun bind(view: View, params: SnackbarParams) {
        view.findViewById<TextView>(R.id.snackbar_text).text = params.text
        view.setBackgroundColor(if (params.isError) 0xFFB00020.toInt() else 0xFF323232.toInt())
        val action = view.findViewById<Button>(R.id.snackbar_action)
        action.visibility = if (params.actionText != null) View.VISIBLE else View.GONE
        action.text = params.actionText
        action.setOnClickListener {
            params.actionListener?.onClick(it)
            // An action click closes the snackbar without reporting a dismissal.
            remove()
        }
    }
}
