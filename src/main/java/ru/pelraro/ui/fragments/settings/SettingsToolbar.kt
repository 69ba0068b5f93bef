/*
 * Sets an activity's title from a string resource id.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

object SettingsToolbar {

    @JvmStatic
    fun setup(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") root: View, @StringRes title: Int) {
        activity.setTitle(title)
    }
}
