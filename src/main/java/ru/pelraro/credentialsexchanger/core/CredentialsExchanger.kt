/*
 * Opens CredentialsExchangerActivity on one of two screens. Each open call first stores the
 * caller's callback in CallbackHolder, because the callback travels there rather than in the
 * Intent. It then starts the activity with its data as extras. The choice screen gets accounts,
 * authorized emails, a limit flag and the app icon; the bind screen gets the binding type.
 * setAnalytics only forwards to AnalyticsHolder.
 */
package ru.pelraro.credentialsexchanger.core

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.presentation.CredentialsExchangerActivity
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

object CredentialsExchanger {

    /**
     * The enum itself is what goes into the Intent, as a Serializable. stringToken is a separate
     * lowercase text form of each type.
     */
    enum class SocialBindType(val stringToken: String) {
        VK("vk"),
        GOSUSLUGI("gosuslugi")
    }

    fun setAnalytics(analytics: AnalyticsHolder.Analytics?) = AnalyticsHolder.setAnalytics(analytics)

    internal fun openChoice(
        context: Context,
        accounts: List<Account>,
        authorizedEmails: List<String>,
        callback: ChoiceFragment.ChoiceFragmentCallback,
        isAccountLimitExceeded: Boolean = false,
        appIcon: Drawable? = null
    ) {
        CallbackHolder.setChoiceCallback(callback)
        // Lists are copied into ArrayList, which is Serializable, for putExtra. The icon is turned
        // into a Bitmap because a Drawable cannot be an extra, and a null icon stays null.
        context.startActivity(CredentialsExchangerActivity.intent(context, CredentialsExchangerActivity.SCREEN_CHOICE)
            .putExtra(CredentialsExchangerActivity.EXTRA_ACCOUNTS, ArrayList(accounts))
            .putExtra(CredentialsExchangerActivity.EXTRA_AUTHORIZED_EMAILS, ArrayList(authorizedEmails))
            .putExtra(CredentialsExchangerActivity.EXTRA_LIMIT_EXCEEDED, isAccountLimitExceeded)
            .putExtra(CredentialsExchangerActivity.EXTRA_APP_ICON, appIcon?.toBitmap()))
    }

    internal fun openBindEmail(context: Context, type: SocialBindType, callback: BindEmailFragment.BindFragmentCallback) {
        CallbackHolder.setBindCallback(callback)
        context.startActivity(CredentialsExchangerActivity.intent(context, CredentialsExchangerActivity.SCREEN_BIND)
            .putExtra(CredentialsExchangerActivity.EXTRA_BIND_TYPE, type))
    }
}
