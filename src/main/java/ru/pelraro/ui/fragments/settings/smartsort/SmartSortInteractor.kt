/*
 * Contract for smart sort settings: channels for the row list and error string ids, and two
 * setters for each type.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.march.channel.DataChannel

interface SmartSortInteractor {
    val state: DataChannel<List<MetaThreadViewModel>>
    val errorMessage: DataChannel<Int>
    fun setEnabled(type: MetaThreadType, enabled: Boolean)
    fun setShowInFoldersOnly(type: MetaThreadType, showInFoldersOnly: Boolean)
}
