/*
 * The Presenter receives per-type switch toggles, and its View receives whole model lists to show,
 * or an error given as an Int.
 */
package ru.pelraro.ui.fragments.settings.smartsort

interface SmartSortPresenter {
    fun onEnabledChanged(type: MetaThreadType, isChecked: Boolean)
    fun onShowInFoldersOnlyChanged(type: MetaThreadType, isChecked: Boolean)

    interface View {
        fun setState(models: List<MetaThreadViewModel>)
        fun showError(text: Int)
    }
}
