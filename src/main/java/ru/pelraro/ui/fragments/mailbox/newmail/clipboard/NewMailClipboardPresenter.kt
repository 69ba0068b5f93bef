/*
 * Contract between the new-mail clipboard presenter and its screen. The screen forwards lifecycle
 * calls and clicks or dismissals on the suggestions. The View shows or removes the e-mail chip and
 * paste snackbar, inserts text, and supplies the clipboard repository and current keyboard id.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle

interface NewMailClipboardPresenter {
    fun restoreState(state: Bundle?)
    fun saveState(state: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onEmailSuggestClicked(email: String)
    fun onEmailSuggestDismissed(email: String, bySwipe: Boolean)
    fun onPasteSuggestClicked(text: String)
    fun onPasteSuggestDismissed(text: String, byAction: Boolean)

    interface View {
        fun removeSuggestView()
        fun createClipboardRepository(): ClipboardRepository
        fun showEmailSuggest(email: String)
        fun getDefaultInputMethod(): String?
        fun pasteText(text: String)
        fun insertText(text: String)
        fun hideClipboardSnackbar()
        fun showPasteSnackbar(text: String)
    }
}
