/*
 * Reads shared stream URIs from a send intent and turns them into attachment entries. ACTION_SEND
 * gives at most one URI and ACTION_SEND_MULTIPLE the whole list; any other action returns null. A
 * matching action with no URIs, or a null result from AdaptAttachmentsCommand, gives Parameters
 * with null attachments. The conversion command is executed inline.
 */
package ru.pelraro.logic.share

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import ru.pelraro.arbiter.SynchronousExecutorSelector
import ru.pelraro.logic.cmd.attachments.AdaptAttachmentsCommand
import ru.pelraro.logic.content.MailAttacheEntry

class IntentProcessor(private val contentResolver: ContentResolver) {

    class Parameters(val attachments: List<MailAttacheEntry>?)

    @Suppress("DEPRECATION")
    fun parse(data: Intent): Parameters? {
        val uris: List<Uri> = when (data.action) {
            Intent.ACTION_SEND -> listOfNotNull(data.getParcelableExtra(Intent.EXTRA_STREAM))
            Intent.ACTION_SEND_MULTIPLE -> data.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
            else -> return null
        }
        if (uris.isEmpty()) return Parameters(null)
        val adapted = AdaptAttachmentsCommand(contentResolver, uris.map { it.toString() })
            .executeInline(SynchronousExecutorSelector())
        return Parameters(adapted?.toList())
    }
}
