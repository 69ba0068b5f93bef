/*
 * Connects the view to two interactors and forwards attachment lists from both channels to
 * view.addAttachments. View requests are passed to the interactors. Attachments parsed from an
 * incoming intent go straight to the view without an interactor.
 */
package ru.pelraro.attachments

import android.content.Intent

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.share.IntentProcessor

internal class AddAttachmentsPresenterImpl(private val view: AddAttachmentsPresenter.View,
                                           interactorFactory: InteractorFactory,
                                           private val intentProcessor: IntentProcessor
) : AddAttachmentsPresenter {

    private val interactor = interactorFactory.createAddAttachmentsInteractor()
    private val cloudInteractor = interactorFactory.createCloudAttachmentsInteractor()

    /**
     * The observers are registered during construction, before any request method can be called,
     * so lists posted after that point reach the view.
     */
    init {
        interactor.getAttachmentsChannel().observe { view.addAttachments(it) }
        cloudInteractor.getAttachmentsChannel().observe { view.addAttachments(it) }
    }

    override fun addFiles(files: List<String>) {
        interactor.addFiles(files)
    }

    override fun addCloudFiles(files: List<String>) {
        interactor.addFiles(files)
    }

    override fun handleIntent(data: Intent) {
        val parameters = intentProcessor.parse(data)
        val attachments = parameters?.attachments
        // If parsing returns null, or the list is null or empty, the view is left untouched.
        if (!attachments.isNullOrEmpty()) {
            view.addAttachments(attachments)
        }
    }

    override fun searchCloudAttachments(tag: String?) {
        cloudInteractor.loadCloudAttachments(tag)
    }
}
