package ru.pelraro.ui.fragments.settings

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R

object SettingsToolbar {

    @JvmStatic
    fun setup(activity: FragmentActivity, root: View, @StringRes title: Int) {
        activity.setTitle(title)
        root.findViewById<TextView>(R.id.settings_toolbar_title)?.setText(title)
    }
}
