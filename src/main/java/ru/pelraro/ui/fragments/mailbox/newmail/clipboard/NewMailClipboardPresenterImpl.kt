/*
 * Checks the clipboard on each resume and offers the text. An address matching
 * Patterns.EMAIL_ADDRESS becomes a chip; other text becomes a paste snackbar. Both offers depend
 * on config switches. offeredText remembers the last offer and survives recreation through
 * saveState and restoreState. Clicks insert or paste the text, and every shown, clicked or
 * dismissed event goes to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle
import android.util.Patterns
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration

/** Offers each distinct clipboard text once: an e-mail address as a chip, other text as a paste snackbar. */
class NewMailClipboardPresenterImpl(
    private val view: NewMailClipboardPresenter.View,
    private val config: Configuration.ClipboardConfig,
    private val analytics: MailAppAnalytics
) : NewMailClipboardPresenter {

    /**
     * Created once, at construction, from the view.
     */
    private val repository = view.createClipboardRepository()
    /**
     * Only the most recent offer is remembered: clipboard A, then B, then A again offers A a
     * second time.
     */
    private var offeredText: String? = null

    override fun restoreState(state: Bundle?) {
        offeredText = state?.getString(KEY_OFFERED_TEXT)
    }

    override fun saveState(state: Bundle?) {
        state?.putString(KEY_OFFERED_TEXT, offeredText)
    }

    override fun onStart() {}

    override fun onResume() {
        val text = repository.getText()?.trim()
        if (text.isNullOrEmpty() || text == offeredText) return
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            // An address with the e-mail chip turned off is not offered as a paste either, and
            // offeredText stays unchanged, so it is checked again on the next resume.
            if (!config.isEmailSuggestEnabled) return
            offeredText = text
            view.showEmailSuggest(text)
            analytics.onClipboardEmailSuggest("shown")
        } else if (config.isPasteSuggestEnabled && view.getDefaultInputMethod() !in KEYBOARDS_WITH_CLIPBOARD) {
            // Keyboards that offer the clipboard themselves get no second offer.
            offeredText = text
            // A null keyboard id is not in the set, so the snackbar is shown.
            view.showPasteSnackbar(text)
            analytics.onClipboardPasteSuggest("shown")
        }
    }

    override fun onPause() {}

    /**
     * Removes both kinds of offer, whichever one is showing.
     */
    override fun onDestroy() {
        view.removeSuggestView()
        view.hideClipboardSnackbar()
    }

    override fun onEmailSuggestClicked(email: String) {
        view.insertText(email)
        analytics.onClipboardEmailSuggest("clicked")
    }

    override fun onEmailSuggestDismissed(email: String, bySwipe: Boolean) {
        analytics.onClipboardEmailSuggest("dismissed")
    }

    override fun onPasteSuggestClicked(text: String) {
        view.pasteText(text)
        analytics.onClipboardPasteSuggest("clicked")
    }

    override fun onPasteSuggestDismissed(text: String, byAction: Boolean) {
        analytics.onClipboardPasteSuggest("dismissed")
    }

    companion object {
        private const val KEY_OFFERED_TEXT = "clipboard_offered_text"
        private val KEYBOARDS_WITH_CLIPBOARD = setOf(
            "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME"
        )
    }
}
