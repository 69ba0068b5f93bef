/*
 * Checks the account-choice and email-binding screens under Robolectric. Each test first calls a
 * CredentialsExchanger open method, which starts CredentialsExchangerActivity, and started() then
 * builds the activity from that intent, so the open call must come first. The shared callback
 * serves both fragment interfaces and appends to calls, giving one ordered log across selections,
 * login clicks and closing.
 */
package ru.pelraro.credentialsexchanger.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.pelraro.AppTest
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.presentation.CredentialsExchangerActivity
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

class CredentialsExchangerTest : AppTest() {

    /**
     * Holds the login of each selected account, "login" for each login click and "closed" when
     * onDestroy runs.
     */
    private val calls = mutableListOf<String>()

    private val callback = object : ChoiceFragment.ChoiceFragmentCallback, BindEmailFragment.BindFragmentCallback {
        override fun onOtherAccountClicked() {}
        override fun onAccountSelected(mailAccount: Account) { calls += mailAccount.login }
        override fun onLoginClicked() { calls += "login" }
        override fun onSignupClicked() {}
        override fun onDestroy() { calls += "closed" }
    }

    /**
     * Robolectric's nextStartedActivity takes the intent off its queue, so each open call feeds
     * one started().
     */
    private fun started() =
        Robolectric.buildActivity(CredentialsExchangerActivity::class.java, shadowOf(app).nextStartedActivity).setup()

    private fun accounts(screen: CredentialsExchangerActivity) = screen.findViewById<ViewGroup>(R.id.choice_accounts_list).children.toList()

    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private fun View.visible(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun choiceListsMailAccountsAndTheChosenOneIsAuthorised() {
        CredentialsExchanger.openChoice(app, listOf(Account("mail", "a@my.com"), Account("vk", "id42"), Account("mail", "b@my.com")),
            emptyList(), callback)
        val screen = started()
        val shown = accounts(screen.get())
        // Only the two accounts of type "mail" appear, in input order.
        assertEquals(listOf("a@my.com", "b@my.com"), shown.map { it.texts(R.id.account_login)[0] })
        shown[1].performClick()

        // The selection must survive recreation: only the clicked second row shows its status
        // view.
        screen.recreate()
        val again = accounts(screen.get())
        assertEquals(listOf(false, true), again.map { it.visible(R.id.account_status)[0] })
        again[0].performClick()
        screen.pause().stop().destroy()
        // The click before recreation, the click after it, then onDestroy from the destroy step.
        assertEquals(listOf("b@my.com", "a@my.com", "closed"), calls)
    }

    @Test
    fun limitModeShowsTheHelpLink() {
        CredentialsExchanger.openChoice(app, listOf(Account("mail", "a@my.com")), emptyList(), callback, isAccountLimitExceeded = true)
        val screen = started().get()
        // With the limit flag set, the default layout is hidden and the limit layout is shown.
        assertEquals(listOf(false, true), screen.window.decorView.visible(R.id.choice_default_layout, R.id.choice_limit_layout))
        screen.findViewById<View>(R.id.choice_help_link).performClick()
        assertEquals("https://help.mail.example/mail/account/signup/trouble/vkconnect/max", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun bindScreenTextsFollowTheType() {
        for (type in SocialBindType.values()) {
            CredentialsExchanger.openBindEmail(app, type, callback)
            val view = started().get().window.decorView
            val strings = listOf("title", "login_text", "signup_text")
                .map { app.resources.getIdentifier("credentials_exchanger_${type.stringToken}_$it", "string", app.packageName) }
            assertEquals(strings.map { app.getString(it) }, view.texts(R.id.bind_email_title, R.id.bind_email_login_text, R.id.bind_email_signup_text))
            view.findViewById<View>(R.id.bind_email_login_button).performClick()
        }
        // There is one "login" per loop pass, so this holds only while SocialBindType has two
        // values.
        assertEquals(listOf("login", "login"), calls)
    }
}
