/*
 * Checks the edit-mode tutorial two ways. Opened from MailActivity's menu, its one slide shows the
 * signed-in login and the hint, and Close (or Next, when the configuration turns Close off)
 * removes the TAG_TUTORIAL fragment. Added to a bare RecordingHost, its start and buttons are
 * traced as calls on the host.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.pelraro.AppTest
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.MailActivity
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.settings.smartsort.withConfiguration
import ru.pelraro.ui.fragments.tutorial.AvatarParams

class EditModeTutorialTest : AppTest() {

    @Test
    fun hostShowsTheSlideWithTheAvatarAndCloseAsConfigured() {
        signIn("user@my.com", "secret")
        val host = Robolectric.buildActivity(MailActivity::class.java).setup().get()
        shadowOf(host).clickMenuItem(R.string.edit_mode_tutorial)
        // idle() follows each click so its effects are applied before views or fragments are
        // inspected.
        idle()
        assertEquals(listOf("user@my.com", "Tap an avatar to select several letters at once"),
            listOf(R.id.tutorial_name, R.id.tutorial_text).map { host.findViewById<TextView>(it).text.toString() })
        host.findViewById<View>(R.id.tutorial_close).performClick()
        idle()
        assertNull(host.supportFragmentManager.findFragmentByTag(MailActivity.TAG_TUTORIAL))

        // The block runs with close_enabled false in the configuration's edit_mode_tutorial
        // object.
        withConfiguration(app, { it.getJSONObject("edit_mode_tutorial").put("close_enabled", false) }) {
            shadowOf(host).clickMenuItem(R.string.edit_mode_tutorial)
            idle()
            assertEquals(View.GONE, host.findViewById<View>(R.id.tutorial_close).visibility)
            host.findViewById<View>(R.id.tutorial_next).performClick() // the one slide's Next ends it
            idle()
            assertNull(host.supportFragmentManager.findFragmentByTag(MailActivity.TAG_TUTORIAL))
        }
    }

    @Test
    fun nextAndPreviousReachTheHostController() {
        val host = Robolectric.buildActivity(RecordingHost::class.java).setup().get()
        // commitNow runs the add at once, so the buttons can be clicked without idle().
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EditModeTutorial().apply {
            arguments = Bundle().apply { putParcelable("avatar_params", AvatarParams("Ann", "ann@my.com")) }
        }).commitNow()
        listOf(R.id.tutorial_next, R.id.tutorial_previous, R.id.tutorial_close).forEach { host.findViewById<View>(it).performClick() }
        // The order shows that closeDrawer ran once before any click, while the fragment was
        // added, and that each button made exactly one controller call.
        assertEquals(listOf("drawer closed", "next", "previous", "close"), host.calls)
    }

    /**
     * Returns itself as TutorialController, so every callback the fragment makes lands in calls.
     */
    class RecordingHost : FragmentActivity(), EditModeTutorialResolver, NavDrawerResolver,
        EditModeTutorialResolver.TutorialController {
        val calls = mutableListOf<String>()
        override fun closeDrawer() { calls += "drawer closed" }
        override fun getTutorialController() = this
        override fun nextStep() { calls += "next" }
        override fun previousStep() { calls += "previous" }
        override fun close() { calls += "close" }
    }
}
