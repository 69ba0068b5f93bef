/*
 * Asks an optional feature for file info by tag and maps each returned file to a
 * MailAttachEntryMiniCloud. The feature calls back with the results, and the mapped list is posted
 * on this interactor's channel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttachEntryMiniCloud
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.features.LoadFileInfoFeature

internal class CloudAttachmentsInteractorImpl(
    private val loadFileFeature: LoadFileInfoFeature?
) : Interactor(), CloudAttachmentsInteractor {

    private val attachmentsChannel: DataChannel<List<MailAttacheEntry>> = createDataChannel()

    override fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>> {
        return attachmentsChannel
    }

    override fun loadCloudAttachments(tag: String?) {
        // Null, empty or whitespace-only tags return at once, so the feature is never called for
        // them.
        if (tag.isNullOrBlank()) {
            return
        }

        // Without a feature, nothing happens. The callback's second argument is ignored, and a
        // null or empty file list posts nothing.
        loadFileFeature?.loadFileInfo(tag) { files, _ ->
            if (files != null && files.isNotEmpty()) {
                val entriesList = files.map {
                    MailAttachEntryMiniCloud(
                        it.size,
                        it.name,
                        it.path,
                        it.hash
                    )
                }
                getAttachmentsChannel().post(entriesList)
            }
        }
    }
}
