/*
 * Contract for adding files given as strings and publishing the resulting attachment list through
 * a data channel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface AddAttachmentsInteractor {
    fun addFiles(files: List<String>)
    fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>>
}
