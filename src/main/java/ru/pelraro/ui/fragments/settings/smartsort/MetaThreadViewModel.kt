/*
 * One meta-thread settings row: its type, its enabled state and its folders-only flag.
 */
package ru.pelraro.ui.fragments.settings.smartsort

data class MetaThreadViewModel(
    val type: MetaThreadType,
    val isEnabled: Boolean,
    val isShowInFoldersOnly: Boolean
)
