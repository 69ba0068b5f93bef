/*
 * Contract that loads cloud attachments for a nullable tag and publishes the result through a data
 * channel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface CloudAttachmentsInteractor {
    fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>>
    fun loadCloudAttachments(tag: String?)
}
