/*
 * Processes a sign-in Bundle in a fixed order: account manager entry, profile from
 * CommonDataManager, cache entry, database row through createOrUpdate, then the enabled-profile
 * choice. Class and method are open for subclasses.
 */
package ru.pelraro.logic.auth

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import com.j256.ormlite.dao.Dao
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.logic.content.impl.CommonDataManager

/** Makes the sign-in answer an app account; a new one is announced and becomes current (child sign-ins keep the parent). */
open class BaseAuthDelegate<T : Activity> {

    open fun onAuthSucceeded(activity: T, data: Bundle) {
        val login = data.getString(AccountManager.KEY_ACCOUNT_NAME) ?: return
        // A missing type means DEFAULT; an unknown type string makes valueOf throw
        // IllegalArgumentException.
        val type = data.getString("type")?.let { Authenticator.Type.valueOf(it) } ?: Authenticator.Type.DEFAULT
        // Taken before the account is added or updated, so isNew describes the state before this
        // sign-in.
        val isNew = !Authenticator.hasAccount(Authenticator.getAccountManagerWrapper(activity), login)
        Authenticator.addOrUpdateAccount(activity, login, data.getString(AccountManager.KEY_PASSWORD),
            data.getString(AccountManager.KEY_AUTHTOKEN), type)
        val dataManager = CommonDataManager.getInstance(activity)
        val profile = dataManager.createProfileForLogin(login)
        dataManager.mailCache.put(MailboxProfile::class.java, login, profile)
        OrmContentProvider.getDataBaseHelper(activity, "com.my.mailbox.content")
            .getDao<Dao<MailboxProfile, String>, MailboxProfile>(MailboxProfile::class.java).createOrUpdate(profile)
        val current = dataManager.mailboxContext.profile
        // Runs only with no current profile or a new login. A new login gets true; an existing one
        // becoming first profile gets false.
        if (current == null || isNew) {
            dataManager.setProfileEnabled(profile, isNew)
            // A child sign-in carrying a parent key passes false for the previously current
            // profile.
            if (current != null && data.containsKey(AuthChildAccountsCmd.KEY_PARENT)) {
                dataManager.setProfileEnabled(current, false)
            }
        }
    }
}
