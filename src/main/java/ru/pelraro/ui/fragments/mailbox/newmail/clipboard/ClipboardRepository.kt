/*
 * Reads the current clipboard as text, or null when there is none.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

interface ClipboardRepository {
    fun getText(): String?
}
