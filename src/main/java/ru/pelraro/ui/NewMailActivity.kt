/*
 * Compose screen with recipient and body fields and an attachment list. It can preload a draft or
 * feedback data from its starting Intent. The draft view model and the attachments live in a
 * ViewModel so they survive recreation, while the clipboard helper saves its state in the Bundle.
 * Intent extras are applied only on first creation, so recreation does not add files or load the
 * draft again.
 */
package ru.pelraro.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.my.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.attachments.AddAttachmentsPresenterImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.share.IntentProcessor
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

internal class NewMailActivity : BaseMailActivity(), SnackbarUpdater, NewMailClipboardDelegate.ClipboardSuggestsCallback,
    AddAttachmentsPresenter.View, EditNewMailViewModel.View, InteractorAccessInvoker {

    private lateinit var snackbarUpdater: SnackbarUpdater
    private lateinit var clipboard: NewMailClipboardDelegate
    private lateinit var attachmentsPresenter: AddAttachmentsPresenter
    private lateinit var retained: Retained
    /**
     * Runs on the main thread with a SupervisorJob, so one failed launch does not cancel the
     * others. onDestroy cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var to: EditText
    private lateinit var body: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_mail_activity)
        to = findViewById(R.id.new_mail_to)
        body = findViewById(R.id.new_mail_body)
        snackbarUpdater = MailSnackbarUpdaterImpl(findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this)
        clipboard = NewMailClipboardDelegate(this, this, this, findViewById<RelativeLayout>(R.id.new_mail_root), savedInstanceState)
        attachmentsPresenter = AddAttachmentsPresenterImpl(this, InteractorFactory(applicationContext), IntentProcessor(contentResolver))
        // Fetched before showAttachments and the draft attach, which both read it. After
        // recreation this returns the same instance.
        retained = ViewModelProvider(this)[Retained::class.java]
        showAttachments()
        // Reattaches this new activity as the view of a draft kept across recreation. On a fresh
        // start this is null.
        retained.draft?.attach(this)
        // Everything below reads the starting Intent and would repeat its work on recreation, so
        // it runs only once.
        if (savedInstanceState != null) return
        attachmentsPresenter.handleIntent(intent)
        intent.getStringArrayListExtra(EXTRA_FILES)?.let { attachmentsPresenter.addFiles(it) }
        intent.getStringExtra(EXTRA_CLOUD_TAG)?.let { attachmentsPresenter.searchCloudAttachments(it) }
        val dataManager = CommonDataManager.getInstance(this)
        if (intent.hasExtra(EXTRA_DRAFT_ID)) {
            // Stored in retained so it outlives recreation; Retained.onCleared later clears it.
            retained.draft = EditNewMailViewModel(EditNewMailInteractorImpl(dataManager, this)).also {
                it.attach(this)
                it.load(intent.getLongExtra(EXTRA_DRAFT_ID, -1))
            }
        }
        // Feedback mode does three things. It adds the file from a Created event as an attachment,
        // appends device info text to the body, and starts the zip archive without waiting for the
        // coroutine.
        if (intent.getBooleanExtra(EXTRA_FEEDBACK, false)) {
            val feedback = FeedbackInteractorImpl(dataManager, SSLCertificatesManager(),
                ConfigurationRepository.from(this).getConfiguration())
            feedback.debugInfoCreatingEvents.observe { event ->
                if (event is FeedbackInteractor.DebugInfoCreatingEvent.Created) {
                    attachmentsPresenter.addFiles(listOf(Uri.fromFile(event.file).toString()))
                }
            }
            // The body changes only after buildDeviceInfo returns, and only for a
            // ReadyDeviceInfoText state.
            scope.launch {
                feedback.buildDeviceInfo()
                (feedback.deviceInfoState.value as? FeedbackInteractor.DeviceInfoState.ReadyDeviceInfoText)
                    ?.let { body.append(it.text) }
            }
            feedback.makeDebugDataZipArchive(this)
        }
    }

    override fun onStart() {
        super.onStart()
        clipboard.onStart()
    }

    override fun onResume() {
        super.onResume()
        clipboard.onResume()
    }

    override fun onPause() {
        clipboard.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        clipboard.saveState(outState)
    }

    override fun onDestroy() {
        clipboard.onDestroy()
        // Cancels the device info coroutine if it is still running, so it cannot append to a
        // destroyed screen's body.
        scope.cancel()
        super.onDestroy()
    }

    override fun runWithAccess(action: (AccessCallBackHolder) -> Unit) {
        // The holder's no-access callback reports an error, and runOnUiThread lets it be called
        // from any thread.
        action(AccessCallBackHolder(this) {
            runOnUiThread { AppReporter.from(this).error().withMessage(R.string.new_mail_no_access).show() }
        })
    }

    override fun addAttachments(attachments: List<MailAttacheEntry>) {
        // Kept in the retained list, so attachments picked before a recreation show again after
        // it.
        retained.attachments.addAll(attachments)
        showAttachments()
    }

    private fun showAttachments() {
        // Shows one attachment URI per line; an empty list leaves the text empty.
        findViewById<TextView>(R.id.new_mail_attachments).text = retained.attachments.joinToString("\n") { it.getUri() }
    }

    override fun showLoadingError() {
        AppReporter.from(this).error().withMessage(R.string.new_mail_draft_error).withSnackbarUpdater(this).show()
    }

    override fun showParams(params: SendMessagePersistParamsImpl) {
        to.setText(params.getTo())
        body.setText(params.getBody())
    }

    override fun pasteText(textToInsert: String) = insertText(textToInsert)

    override fun insertText(textToInsert: String) {
        // Text goes to the body only when it has focus, otherwise to the recipient field. A
        // selection of -1 is clamped to 0, so text is inserted at the start; a selection of 2..5
        // replaces those three characters.
        val field = if (body.hasFocus()) body else to
        field.text.replace(field.selectionStart.coerceAtLeast(0), field.selectionEnd.coerceAtLeast(0), textToInsert)
    }

    /**
     * Snackbar calls are forwarded to the updater built in onCreate. Before onCreate sets it, the
     * lateinit property throws.
     */
    override fun updateSnackbar(params: SnackbarParams) = snackbarUpdater.updateSnackbar(params)

    override fun showSnackbar(params: SnackbarParams) = snackbarUpdater.showSnackbar(params)

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) =
        snackbarUpdater.replaceSnackbar(oldState, newState)

    override fun hideSnackbar(params: SnackbarParams) = snackbarUpdater.hideSnackbar(params)

    /** Outlives a recreation (e.g. a turn): the draft's view model and the picked attachments; cleared when the screen finishes. */
    class Retained : ViewModel() {
        // Set only on first creation when a draft id is given; otherwise it stays null.
        var draft: EditNewMailViewModel? = null
        val attachments = mutableListOf<MailAttacheEntry>()

        override fun onCleared() {
            // Called when the screen finishes for good, not on recreation, so the draft is cleared
            // once.
            draft?.clear()
        }
    }

    companion object {
        const val EXTRA_FILES = "files"
        const val EXTRA_CLOUD_TAG = "cloud_tag"
        const val EXTRA_DRAFT_ID = "draft_id"
        const val EXTRA_FEEDBACK = "feedback"
    }
}
