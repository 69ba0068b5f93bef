package ru.pelraro.util

/** Tells whether a folder id belongs to a group of special folders. */
fun interface FolderMatcher {
    fun matches(folderId: Long): Boolean
}
