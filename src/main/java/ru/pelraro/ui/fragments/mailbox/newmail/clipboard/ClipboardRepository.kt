package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

interface ClipboardRepository {
    /** The clipboard's text, or null when it holds none. */
    fun getText(): String?
}
