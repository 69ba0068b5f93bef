/*
 * Acts as the clipboard presenter's view on the new-mail screen. It builds the presenter from the
 * clipboard config and analytics, restores any saved state, and forwards the host's lifecycle
 * calls (start, resume, pause, save, destroy) to it. The presenter asks it to add or remove an
 * email-suggestion chip pinned to the bottom of rootContainer, or to show a paste snackbar. Chip
 * clicks, chip swipes, snackbar action clicks and snackbar dismissals are all reported back to the
 * presenter. suggestView and pendingSnackbar remember what is on screen so it can be removed
 * later, and text to paste or insert goes to the host through ClipboardSuggestsCallback.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.uikit.utils.SwipeToDismissTouchListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NewMailClipboardDelegate")
internal class NewMailClipboardDelegate(
    private val snackbarHolder: SnackbarUpdater,
    private val context: Context,
    private val callback: ClipboardSuggestsCallback,
    private val rootContainer: RelativeLayout,
    state: Bundle?,
) : NewMailClipboardPresenter.View {
    private val presenter: NewMailClipboardPresenter
    /**
     * Last chip added by showEmailSuggest, kept so removeSuggestView can take it out of
     * rootContainer; set to null whenever a chip is removed.
     */
    private var suggestView: View? = null
    /**
     * Snackbar last shown by showPasteSnackbar, kept so hideClipboardSnackbar can hide it; cleared
     * on action click, dismissal or hide.
     */
    private var pendingSnackbar: SnackbarParams? = null

    init {
        val configuration = ConfigurationRepository.from(context).getConfiguration()
        val analytics = MailAppDependencies.analytics(context)
        presenter = NewMailClipboardPresenterImpl(this, configuration.getClipboardConfig(), analytics)
        // Runs only after the presenter exists; state may be null when there is nothing to
        // restore.
        presenter.restoreState(state)
    }

    private fun createSuggestView(): TextView {
        // Passing rootContainer with attachToRoot false turns the XML attributes into layout
        // params without adding the view; showEmailSuggest adds it later.
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.clipboard_email_item, rootContainer, false) as TextView
        // Copies any inflated params into RelativeLayout params so alignment rules can be added;
        // with none, falls back to wrap-content width and the suggest-height dimension.
        val params =
            textView.layoutParams?.let { RelativeLayout.LayoutParams(it) } ?: run {
                val height =
                    context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_height)
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
            }
        val marginBottom =
            context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_bottom)
        val marginHorizontal =
            context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_horizontal)
        params.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom)
        // Anchors the chip at the bottom centre of the container, above the bottom margin and
        // inset by the horizontal margins.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        textView.layoutParams = params
        return textView
    }

    override fun removeSuggestView() {
        suggestView?.also {
            rootContainer.removeView(it)
        }
        suggestView = null
    }

    override fun createClipboardRepository(): ClipboardRepository {
        return ClipboardRepositoryImpl(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun showEmailSuggest(email: String) {
        val textView = createSuggestView()
        textView.text = email
        // Long addresses are cut in the middle so both the start and the domain stay visible.
        textView.ellipsize = TextUtils.TruncateAt.MIDDLE
        textView.setOnClickListener {
            confirmEmailSuggest(email, textView, it)
        }

        // A swipe counts as a dismissal rather than a click and removes the chip the same way.
        textView.setOnTouchListener(SwipeToDismissTouchListener(context) {
            dismissEmailSuggest(email, textView)
        })
        rootContainer.addView(textView)
        suggestView = textView
    }

    private fun confirmEmailSuggest(email: String, view: TextView, button: View) {
        // Reports the choice to the presenter first, then takes this chip off screen and forgets
        // it.
        presenter.onEmailSuggestClicked(email)
        rootContainer.removeView(view)
        suggestView = null
    }

    private fun dismissEmailSuggest(email: String, view: TextView) {
        presenter.onEmailSuggestDismissed(email, false)
        rootContainer.removeView(view)
        suggestView = null
    }

    override fun getDefaultInputMethod(): String? {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
    }

    override fun pasteText(text: String) {
        callback.pasteText(text)
    }

    override fun insertText(text: String) {
        callback.insertText(text)
    }

    override fun hideClipboardSnackbar() {
        // Hides only a snackbar this delegate showed; a null value means nothing is pending.
        pendingSnackbar?.also { snackbarHolder.hideSnackbar(it) }
        pendingSnackbar = null
    }

    override fun showPasteSnackbar(text: String) {
        val pasteFromClipboard = context.getString(
            R.string.paste_from_clipboard
        )
        val snackbarParams = SnackbarParams()
            .setMessage(text)
            .setAction(pasteFromClipboard) {
                dismissClipboardSnackbar(text, it)
            }
            .useDefaultDuration()
            .useDefaultStyle()
            .setCallback(object : SnackbarAdapterCallback {
                // A dismissal reports the paste suggestion as dismissed with false and drops the
                // stored snackbar.
                override fun onDismissed() {
                    presenter.onPasteSuggestDismissed(text, false)
                    pendingSnackbar = null
                }
            })
        snackbarHolder.showSnackbar(snackbarParams)
        // Stored after showing so a later hideClipboardSnackbar can target this exact params
        // object.
        pendingSnackbar = snackbarParams
    }

    fun onStart() {
        presenter.onStart()
    }

    fun onDestroy() {
        presenter.onDestroy()
    }

    fun saveState(state: Bundle?) {
        presenter.saveState(state)
    }

    fun onPause() {
        presenter.onPause()
    }

    fun onResume() {
        presenter.onResume()
    }

    /**
     * Handles the snackbar action: reports the paste click to the presenter and forgets the
     * snackbar.
     */
    private fun dismissClipboardSnackbar(text: String, view: View) {
        presenter.onPasteSuggestClicked(text)
        pendingSnackbar = null
    }

    /**
     * Implemented by the host; the presenter's pasteText and insertText calls are passed straight
     * through to it.
     */
    interface ClipboardSuggestsCallback {
        fun pasteText(textToInsert: String)
        fun insertText(textToInsert: String)
    }
}
