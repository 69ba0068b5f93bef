/*
 * A single-method test on a folder id, usable as a Kotlin lambda.
 */
package ru.pelraro.util

fun interface FolderMatcher {
    fun matches(folderId: Long): Boolean
}
