/*
 * Drives the permission dialog through MailActivity's menu. The contacts entry opens a cancelable
 * dialog whose Allow step asks for READ_CONTACTS, and the dialog closes on either answer. The
 * all-permissions entry steps from contacts to notifications and closes after the last Skip.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CONTACTS
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import com.my.mail.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.pelraro.AppTest
import ru.pelraro.ui.MailActivity
import ru.pelraro.ui.fragments.PermissionsFragment

class PermissionDialogFragmentTest : AppTest() {

    /**
     * Lazy, so each test, run on its own JUnit instance, builds one activity on first use.
     */
    private val host by lazy { Robolectric.buildActivity(MailActivity::class.java).setup().get() }

    /**
     * The !! fails the test at once if the menu click showed no dialog.
     */
    private fun open(menuItem: Int) = shadowOf(host).clickMenuItem(menuItem).let { idle(); shown()!! }

    private fun shown() = host.supportFragmentManager.findFragmentByTag(MailActivity.TAG_PERMISSIONS) as PermissionDialogFragment?

    private fun PermissionDialogFragment.step() = childFragmentManager.findFragmentById(R.id.fragment_container) as PermissionsFragment

    /**
     * Clicks a view of the current step, then runs idle() so the next step or the dismissal is
     * applied.
     */
    private fun PermissionDialogFragment.click(id: Int) = step().requireView().findViewById<View>(id).performClick().also { idle() }

    private fun answer(granted: Boolean) {
        // Asserts the dialog asked for READ_CONTACTS alone, then hands the chosen answer to the
        // activity as the system's result would be.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(READ_CONTACTS), request.requestedPermissions.toList())
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED))
        idle()
    }

    @Test
    fun contactsDialogAsksAndClosesAfterDenyOrGrant() {
        val dialog = open(R.string.contacts_permission)
        assertTrue(shadowOf(dialog.dialog).isCancelable)
        dialog.click(R.id.permission_allow)
        answer(granted = false)
        assertNull(shown())

        open(R.string.contacts_permission).click(R.id.permission_allow)
        answer(granted = true)
        assertNull(shown())
    }

    @Test
    fun stepsMoveOnUntilTheLastOne() {
        val dialog = open(R.string.permissions)
        assertEquals(READ_CONTACTS, dialog.step().permission)
        dialog.click(R.id.permission_skip)
        assertEquals(POST_NOTIFICATIONS, dialog.step().permission)
        dialog.click(R.id.permission_skip)
        assertNull(shown())
    }
}
