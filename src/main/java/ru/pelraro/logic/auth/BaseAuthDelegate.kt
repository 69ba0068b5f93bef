package ru.pelraro.logic.auth

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Finishes a sign-in: the answer (login under AccountManager.KEY_ACCOUNT_NAME, password under
 * AccountManager.KEY_PASSWORD, server token under AccountManager.KEY_AUTHTOKEN, optional "type" as an
 * Authenticator.Type name) becomes an app account known to the data manager, and its current profile when
 * it has none (signing in child accounts keeps the parent current).
 */
open class BaseAuthDelegate<T : Activity> {

    open fun onAuthSucceeded(activity: T, data: Bundle) {
        val login = data.getString(AccountManager.KEY_ACCOUNT_NAME) ?: return
        val type = data.getString(KEY_TYPE)?.let { Authenticator.Type.valueOf(it) } ?: Authenticator.Type.DEFAULT
        val isNew = Authenticator.getAccountManagerWrapper(activity)
            .getAccountsByType(Authenticator.ACCOUNT_TYPE).none { it.name == login }
        Authenticator.addOrUpdateAccount(activity, login, data.getString(AccountManager.KEY_PASSWORD),
            data.getString(AccountManager.KEY_AUTHTOKEN), type)
        val dataManager = CommonDataManager.getInstance(activity)
        val profile = dataManager.createProfileForLogin(login)
        dataManager.mailCache.put(MailboxProfile::class.java, login, profile)
        if (dataManager.mailboxContext.profile == null) {
            dataManager.setProfileEnabled(profile, isNew)
        }
    }

    companion object {
        const val KEY_TYPE = "type"
    }
}
