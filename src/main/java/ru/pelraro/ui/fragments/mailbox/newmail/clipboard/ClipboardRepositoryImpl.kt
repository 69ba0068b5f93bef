/*
 * Returns null when the clipboard service, the clip or its items are missing. Only the first item
 * is read, and coerceToText turns a URI or intent item into text.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.ClipboardManager
import android.content.Context

class ClipboardRepositoryImpl(private val context: Context) : ClipboardRepository {

    override fun getText(): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return null
        val clip = manager.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
