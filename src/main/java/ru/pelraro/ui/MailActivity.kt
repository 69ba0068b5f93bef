/*
 * Main screen. It lists the logins of all mailbox profiles, and its menu opens other screens or
 * shows the tutorial and permission dialogs. On first creation it starts a child accounts check
 * and redraws the list when that check completes. The listener is cleared on any destroy that is
 * not a configuration change.
 */
package ru.pelraro.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.my.mail.R
import ru.pelraro.calendar.CalendarActivity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.ChildAccountsAuth
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionDialogFragment
import ru.pelraro.ui.fragments.tutorial.permissions.PermissionDialogFragment

class MailActivity : BaseMailActivity(), EditModeTutorialResolver, NavDrawerResolver {

    // The tutorial has one slide: Next ends it as Close does, and Back has nowhere to go.
    private val tutorialController = object : EditModeTutorialResolver.TutorialController {
        override fun nextStep() = close()

        override fun previousStep() {}

        override fun close() {
            // Does nothing when the tutorial is not showing, so pressing Close or Next twice has
            // no further effect.
            supportFragmentManager.findFragmentByTag(TAG_TUTORIAL)?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mail_activity)
        // The list is drawn at once from current data, then again when the auth check completes.
        showAccounts()
        // A recreated activity skips this, so a configuration change does not start a second
        // check.
        if (savedInstanceState == null) {
            ChildAccountsAuth.getInstance(this)
                .setCompleteListener(object : ChildAccountsAuth.CompleteListener {
                    // runOnUiThread moves the redraw to the main thread, whichever thread calls
                    // onCompleted.
                    override fun onCompleted() = runOnUiThread { showAccounts() }
                })
                .checkAuth(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) ChildAccountsAuth.getInstance(this).clearCompleteListener()
    }

    private fun showAccounts() {
        val logins = CommonDataManager.getInstance(this).mailboxProfiles.map { it.login }
        // With no profiles this shows the no accounts text. For example, logins a and b show as
        // two lines.
        findViewById<TextView>(R.id.mail_accounts).text =
            if (logins.isEmpty()) getString(R.string.mail_no_accounts) else logins.joinToString("\n")
    }

    override fun getTutorialController(): EditModeTutorialResolver.TutorialController = tutorialController

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    private fun showEditModeTutorial() {
        // Without a current profile, the tutorial is not shown at all.
        val login = CommonDataManager.getInstance(this).getMailboxContext().getProfile()?.login ?: return
        val tutorial = EditModeTutorial().apply {
            arguments = Bundle().apply { putParcelable("avatar_params", AvatarParams(null, login)) }
        }
        // Added under TAG_TUTORIAL, the tag that the controller's close looks up to remove it.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, tutorial, TAG_TUTORIAL).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // String resource ids serve as both item ids and titles, so onOptionsItemSelected matches
        // on the same R.string values.
        listOf(R.string.new_mail, R.string.prefs_smart_sort, R.string.calendar, R.string.edit_mode_tutorial,
            R.string.permissions, R.string.contacts_permission).forEach { menu.add(Menu.NONE, it, Menu.NONE, it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.string.new_mail -> startActivity(Intent(this, NewMailActivity::class.java))
            R.string.prefs_smart_sort -> startActivity(Intent(this, SmartSortActivity::class.java))
            R.string.calendar -> startActivity(Intent(this, CalendarActivity::class.java))
            R.string.edit_mode_tutorial -> showEditModeTutorial()
            R.string.permissions -> PermissionDialogFragment().show(supportFragmentManager, TAG_PERMISSIONS)
            R.string.contacts_permission -> ContactsPermissionDialogFragment().show(supportFragmentManager, TAG_PERMISSIONS)
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled entries return true; unknown ids are left to the superclass above.
        return true
    }

    companion object {
        const val TAG_TUTORIAL = "edit_mode_tutorial"
        const val TAG_PERMISSIONS = "permissions"
    }
}
