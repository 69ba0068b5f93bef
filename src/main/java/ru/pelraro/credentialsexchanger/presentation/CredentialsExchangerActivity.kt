/*
 * Hosts one of two credential screens chosen by the EXTRA_SCREEN extra: BindEmailFragment when it
 * equals SCREEN_BIND, and ChoiceFragment for any other value, including a missing one. The
 * companion's intent() builds the launch Intent, and the EXTRA_ keys name the values that
 * CredentialsExchanger puts into it. Through RestoreVkEmailHelperHolder, the activity also hands
 * out a RestoreVkEmailHelper bound to itself.
 */
package ru.pelraro.credentialsexchanger.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder

class CredentialsExchangerActivity : FragmentActivity(), RestoreVkEmailHelperHolder {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credentials_exchanger_activity)
        // On recreation the fragment manager restores the fragment it already has, so adding
        // another here would stack a duplicate.
        if (savedInstanceState != null) return
        val fragment = if (intent.getStringExtra(EXTRA_SCREEN) == SCREEN_BIND) {
            // A missing bind type falls back to VK.
            val type = intent.getSerializableExtra(EXTRA_BIND_TYPE) as CredentialsExchanger.SocialBindType?
            BindEmailFragment.newInstance(type ?: CredentialsExchanger.SocialBindType.VK)
        } else {
            // Missing lists become empty and the limit flag defaults to false. The icon bitmap is
            // wrapped in a drawable with this activity's resources, and an absent icon stays null.
            @Suppress("UNCHECKED_CAST")
            ChoiceFragment.newInstance(
                intent.getSerializableExtra(EXTRA_ACCOUNTS) as ArrayList<Account>? ?: arrayListOf(),
                intent.getBooleanExtra(EXTRA_LIMIT_EXCEEDED, false),
                intent.getParcelableExtra<Bitmap>(EXTRA_APP_ICON)?.let { BitmapDrawable(resources, it) },
                intent.getSerializableExtra(EXTRA_AUTHORIZED_EMAILS) as ArrayList<String>? ?: arrayListOf()
            )
        }
        supportFragmentManager.beginTransaction().add(R.id.credentials_exchanger_container, fragment).commit()
    }

    override fun provideRestoreVkEmailHelper() = RestoreVkEmailHelper(this)

    companion object {
        const val SCREEN_CHOICE = "choice"
        const val SCREEN_BIND = "bind"
        const val EXTRA_SCREEN = "screen"
        const val EXTRA_ACCOUNTS = "accounts"
        const val EXTRA_AUTHORIZED_EMAILS = "authorized_emails"
        const val EXTRA_LIMIT_EXCEEDED = "limit_exceeded"
        const val EXTRA_APP_ICON = "app_icon"
        const val EXTRA_BIND_TYPE = "bind_type"

        fun intent(context: Context, screen: String): Intent =
            Intent(context, CredentialsExchangerActivity::class.java).putExtra(EXTRA_SCREEN, screen).apply {
                // A non-Activity context, such as the application, can only start an activity with
                // FLAG_ACTIVITY_NEW_TASK. From an Activity, the screen joins that activity's task.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}
