/*
 * Checks the smart sort settings screen: which meta thread blocks it offers, saving a toggle to
 * the server, and rolling back when saving fails. blocks() maps each block's category title to its
 * view, in screen order, and switch() picks a block's enabled or show-in-folders switch.
 * withConfiguration swaps the app configuration for one edited test by test and restores the
 * shipped one afterwards.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import com.my.mail.R
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import ru.pelraro.AppTest
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.MailAppConfigurationParser
import ru.pelraro.config.dto.DTOConfigurationMapper
import ru.pelraro.mailapp.AnalyticsSender

/**
 * Runs block with the repository's configuration replaced by one built from the bundled
 * configuration.json after change edits its "config" object; the previous configuration is put
 * back in finally, even if block throws.
 */
internal fun withConfiguration(app: Context, change: (JSONObject) -> Unit, block: () -> Unit) {
    val repo = ConfigurationRepository.from(app)
    // Reflection on the private field "configuration", so renaming that field breaks this helper.
    val field = repo.javaClass.getDeclaredField("configuration").apply { isAccessible = true }
    val shipped = field.get(repo)
    // The asset is parsed through MailAppConfigurationParser and then mapped by
    // DTOConfigurationMapper to get the same type the field holds.
    val json = JSONObject(app.assets.open("configuration.json").reader().readText()).also { change(it.getJSONObject("config")) }
    field.set(repo, DTOConfigurationMapper().map(MailAppConfigurationParser(AnalyticsSender(app)).parseConfiguration(json)))
    try { block() } finally { field.set(repo, shipped) }
}

class SmartSortActivityTest : AppTest() {

    private val login = "user@my.com"

    @Before
    fun account() = signIn(login, "secret")

    /**
     * Idling lets the screen finish loading before its blocks are read.
     */
    private fun open() = Robolectric.buildActivity(SmartSortActivity::class.java).setup().get().also { idle() }

    /**
     * associateBy keeps insertion order, so the keys follow screen order; if two blocks shared a
     * title, the later one would win.
     */
    private fun blocks(screen: SmartSortActivity) = screen.findViewById<ViewGroup>(R.id.container).children
        .associateBy { it.findViewById<TextView>(R.id.meta_thread_category).text.toString() }

    /**
     * getValue throws if no block has that title; folders selects the show-in-folders switch
     * instead of the enabled one.
     */
    private fun Map<String, View>.switch(block: String, folders: Boolean = false) =
        getValue(block).findViewById<CompoundButton>(if (folders) R.id.meta_thread_show_in_folders else R.id.meta_thread_enabled)

    @Test
    fun offeredBlocksShowAndToggleIsSavedAndSurvivesReopening() {
        val shown = blocks(open())
        assertEquals(listOf("To myself", "Mailings", "Social networks", "News", "Official news"), shown.keys.toList())
        shown.switch("Mailings").performClick()
        shown.switch("News", true).performClick()
        // Waits until the server has stored the disabled state before reopening, so the reopened
        // screen reads the saved values.
        waitFor { server.account(login).metaThreadStates["500013"] == false }

        val reopened = blocks(open())
        assertFalse(reopened.switch("Mailings").isChecked)
        // With its block turned off, the block's show-in-folders switch is disabled.
        assertFalse(reopened.switch("Mailings", true).isEnabled)
        assertTrue(reopened.switch("News", true).isChecked)
    }

    @Test
    fun typesTheConfigurationOrAccountDisableAreNotOffered() = withConfiguration(app, {
        // Turning off official news in the configuration removes the "Official news" block.
        it.getJSONObject("meta_threads").put("official_news_enabled", false)
    }) {
        assertEquals(listOf("To myself", "Mailings", "Social networks", "News"), blocks(open()).keys.toList())
        // Re-registering the account as OAUTH removes "To myself" from the offered blocks.
        Authenticator.addOrUpdateAccount(app, login, null, null, Authenticator.Type.OAUTH)
        assertEquals(listOf("Mailings", "Social networks", "News"), blocks(open()).keys.toList())
    }

    @Test
    fun failedSaveShowsTheErrorAndRollsBack() {
        val screen = open()
        // With the server stopped the save fails.
        server.stop()
        blocks(screen).switch("Mailings").performClick()
        waitFor { screen.findViewById<TextView>(R.id.snackbar_text)?.text.toString() == screen.getString(R.string.smart_sort_save_error) }
        // The switch returns to checked after the failed save.
        assertTrue(blocks(screen).switch("Mailings").isChecked)
    }
}
