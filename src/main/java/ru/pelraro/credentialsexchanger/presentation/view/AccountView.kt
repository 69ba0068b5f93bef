/*
 * One account row. It inflates its layout into itself, and setAccount fills in the login, avatar
 * and state markers and wires the clicks to an AccountCallback.
 */
package ru.pelraro.credentialsexchanger.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.network.ImageLoader

class AccountView(context: Context) : LinearLayout(context) {

    interface AccountCallback {
        fun onLoginClicked(mailAccount: Account)
        fun onSettingsClicked()
        fun onUnblockClicked(url: String)
    }

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.credentials_exchanger_account_view, this, true)
    }

    /**
     * An authorized account shows the status marker and the settings button. An account with
     * unblockUrl shows the unblock button, and row clicks are cleared; otherwise a row click
     * reports login. Listeners are set on every call, so a reused view takes the new account's
     * actions. For example, an account that is authorized and has no unblockUrl shows status and
     * settings, and the row click logs in.
     */
    fun setAccount(account: Account, callback: AccountCallback) {
        findViewById<TextView>(R.id.account_login).text = account.login
        account.avatarUrl?.let { ImageLoader.load(it, findViewById<ImageView>(R.id.account_avatar)) }
        findViewById<View>(R.id.account_status).visibility = if (account.authorized) VISIBLE else GONE
        val settings = findViewById<View>(R.id.account_settings)
        settings.visibility = if (account.authorized) VISIBLE else GONE
        settings.setOnClickListener { callback.onSettingsClicked() }
        val unblockUrl = account.unblockUrl
        val unblock = findViewById<View>(R.id.account_unblock)
        unblock.visibility = if (unblockUrl != null) VISIBLE else GONE
        if (unblockUrl != null) {
            unblock.setOnClickListener { callback.onUnblockClicked(unblockUrl) }
            setOnClickListener(null)
        } else {
            setOnClickListener { callback.onLoginClicked(account) }
        }
    }
}
