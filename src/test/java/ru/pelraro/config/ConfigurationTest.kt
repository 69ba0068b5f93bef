/*
 * Checks configuration handling under Robolectric. The repository must serve the values of the
 * shipped configuration.json asset. The parser must refuse a key written in two spellings and a
 * missing required field, and report each refusal through the analytics held in the Locator. The
 * last test maps a parsed configuration and checks that the meta-thread status is picked by the
 * login's domain.
 */
package ru.pelraro.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks the Locator again instead of caching the object.
     */
    private val analytics get() = Locator.locate(app, MailAppAnalytics::class.java)

    /**
     * Reads a fresh copy of the shipped asset on each call, so a test can change it without
     * affecting the others.
     */
    private fun shipped() = JSONObject(app.assets.open("configuration.json").bufferedReader().readText())

    private fun parse(json: JSONObject) = MailAppConfigurationParser(AnalyticsSender(app)).parseConfiguration(json)

    @Test
    fun shippedConfigurationIsServed() {
        // These values mirror the shipped configuration.json; changing that file means changing
        // these asserts.
        val configuration = ConfigurationRepository.getInstance(app).configuration
        assertEquals("id.vk.com", configuration.socialLoginConfig.vkconnectHost)
        assertEquals(listOf("email", "phone"), configuration.socialLoginConfig.vkconnectScopes)
        val parental = configuration.parentalControlConfig
        assertTrue(parental.isEnabled)
        assertFalse(parental.isChildTrashEnabled)
        assertTrue(parental.isChildModeratePlateEnabled)
        assertTrue(configuration.childAccountsFeature.isEnabled)
        assertEquals(Configuration.MetaThreadStatus.USE_UI_FLAG,
            configuration.getMetaThreadStatusProvider().getStatus("user@my.com"))
        assertEquals(Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show,
            configuration.adConfig.consentManager.showStrategy)
        assertEquals(7, configuration.logoutShrinkConfig.daysToKeep)
        // No parse error may have been reported while the shipped file was read.
        assertFalse(analytics.eventDetails.any { it.startsWith("parsing_config_error") })
    }

    @Test
    fun keyWrittenInTwoSpellingsIsRefused() {
        val json = shipped()
        // After key conversion this spelling collides with the one already in the file, and the
        // refusal below reports it as key_duplication.
        json.getJSONObject("config").put("childAccountsEnabled", false)
        try {
            parse(json)
            fail("duplicate accepted")
        } catch (expected: JSONException) {
            assertEquals("parsing_config_error key=childAccountsEnabled, reason=key_duplication, " +
                "result=configuration_not_accepted", analytics.eventDetails.last())
        }
    }

    @Test
    fun missingRequiredFieldIsRefused() {
        val json = shipped()
        json.getJSONObject("config").getJSONObject("ads").remove("consent_manager")
        try {
            parse(json)
            fail("incomplete configuration accepted")
        } catch (expected: RequiredFieldException) {
            // The field is named in camelCase even though the key removed was consent_manager.
            assertEquals("consentManager", expected.key)
            assertTrue(analytics.eventDetails.last().startsWith("parsing_config_error "))
        }
    }

    @Test
    fun metaThreadStatusFollowsTheLoginDomain() {
        val json = shipped()
        // The domain key is mixed case while the login domain is lower case, so the match must
        // ignore case.
        json.getJSONObject("config").getJSONObject("meta_threads").getJSONObject("domain_statuses")
            .put("Corp.Example", "force_enabled")
        val provider = ru.pelraro.config.dto.DTOConfigurationMapper().map(parse(json)).getMetaThreadStatusProvider()
        assertEquals(Configuration.MetaThreadStatus.FORCE_ENABLED, provider.getStatus("boss@corp.example"))
        // The shipped login domain still gets USE_UI_FLAG, as in the first test.
        assertEquals(Configuration.MetaThreadStatus.USE_UI_FLAG, provider.getStatus("user@my.com"))
    }
}
