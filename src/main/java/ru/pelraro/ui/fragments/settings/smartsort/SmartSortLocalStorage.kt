/*
 * Stores per-login meta-thread switches in the default shared preferences. Each key is the type's
 * prefix followed by the login. enabled defaults to true and folders-only to false. apply saves
 * the changes in the background.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import android.preference.PreferenceManager

class SmartSortLocalStorage(context: Context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun isEnabled(type: MetaThreadType, login: String): Boolean =
        prefs.getBoolean(type.isEnabledKeyPrefix() + login, true)

    fun setEnabled(type: MetaThreadType, login: String, enabled: Boolean) {
        prefs.edit().putBoolean(type.isEnabledKeyPrefix() + login, enabled).apply()
    }

    fun isShowInFoldersOnly(type: MetaThreadType, login: String): Boolean =
        prefs.getBoolean(type.isShowInFoldersKeyPrefix() + login, false)

    fun setShowInFoldersOnly(type: MetaThreadType, login: String, value: Boolean) {
        prefs.edit().putBoolean(type.isShowInFoldersKeyPrefix() + login, value).apply()
    }
}
