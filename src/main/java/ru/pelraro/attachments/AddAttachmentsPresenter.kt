/*
 * Presenter contract for adding local or cloud files, handling an Intent and searching cloud
 * attachments, with lists reported to its View.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.logic.content.MailAttacheEntry

interface AddAttachmentsPresenter {
    fun addFiles(files: List<String>)
    fun addCloudFiles(files: List<String>)
    fun handleIntent(data: Intent)
    fun searchCloudAttachments(tag: String?)

    interface View {
        fun addAttachments(attachments: List<MailAttacheEntry>)
    }
}
