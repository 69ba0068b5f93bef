/*
 * Turns the given file path strings into attachment entries through the data manager and content
 * resolver. Each non-empty result is published on a data channel, which observers reach through
 * getAttachmentsChannel.
 */
package ru.pelraro.attachments

import android.content.ContentResolver

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class AddAttachmentsInteractorImpl(
        private val dataManager: DataManager,
        private val contentResolver: ContentResolver) : Interactor(), AddAttachmentsInteractor {

    /**
     * The channel is created once per instance, and the getter returns this same object, so every
     * caller observes the same stream.
     */
    private val attachmentsChannel: DataChannel<List<MailAttacheEntry>> = createDataChannel()

    override fun addFiles(files: List<String>) {
        // Only non-empty results are published to observers
        dataManager.adaptAttachments(contentResolver, files) {
            if (it.isNotEmpty()) {
                getAttachmentsChannel().post(it)
            }
        }
    }

    override fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>> {
        return attachmentsChannel
    }

}
