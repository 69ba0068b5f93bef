/*
 * Turns a configuration JSON object into a DTOConfigurationImpl and stops at the first required
 * key it cannot find. parse fetches the nested objects first, then reads each leaf through the
 * private helpers. Every helper goes through field, which reports an absent key to AnalyticsSender
 * and throws RequiredFieldException before any typed getter runs. A value of the wrong type is not
 * caught by field; it surfaces as a JSONException from org.json and sends no analytics event. A
 * failed parse therefore sends at most one error event.
 */
package ru.pelraro.mailapp

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.CloudConfig

/** Reads the configuration DTO from JSON whose keys are already in camelCase (see JsonFormatModifier). */
class DTOConfigurationJsonParser(private val analyticsSender: AnalyticsSender) {

    @Throws(JSONException::class, RequiredFieldException::class)
    fun parse(json: JSONObject): DTOConfigurationImpl {
        // The containers are fetched up front, so a missing container is reported before any of
        // its leaves. For example, JSON without config fails right here with the key config.
        val c = obj(json, "config")
        val social = obj(c, "socialLogin")
        val parental = obj(c, "parentalControl")
        val cloud = obj(c, "cloud")
        val clipboard = obj(c, "clipboard")
        val metaThreads = obj(c, "metaThreads")
        val tutorial = obj(c, "editModeTutorial")
        val ads = obj(c, "ads")
        // consentManager is read from inside ads, so both objects must be present.
        val consent = obj(ads, "consentManager")
        // The darkosha and search objects are fetched inline at the end, so their absence is
        // reported only after every earlier key has passed. spaceSyncPeriodInSeconds and
        // logoutShrinkDaysToKeep call field directly, because no helper reads a long or an int.
        // metaThreadDomainStatuses copies every key of domainStatuses, and an empty object gives
        // an empty map.
        return DTOConfigurationImpl(DTOConfiguration.Config(
            socialLogin = DTOConfiguration.Config.SocialLogin(
                str(social, "vkconnectHost"), bool(social, "vkconnectSignupEnabled"),
                bool(social, "vkconnectLoginEnabled"), strings(social, "vkconnectScopes"),
                bool(social, "twoFaBindEnabled"), bool(social, "superAppKitEnabled"), bool(social, "onetapEnabled"),
                bool(social, "forceVkRegEnabled"), bool(social, "vkRegWithOnlyEmail"), bool(social, "vkRegWithFullData")
            ),
            parentalControl = DTOConfiguration.Config.ParentalControl(
                bool(parental, "enabled"), bool(parental, "childTrashEnabled"),
                bool(parental, "childModeratePlateEnabled"), bool(parental, "parentModeratePlateEnabled")
            ),
            cloud = CloudConfig(
                bool(cloud, "saveFolderChooserEnabled"), bool(cloud, "cloudUploadEnabled"),
                bool(cloud, "mailCloudSectionEnabled"), field(cloud, "spaceSyncPeriodInSeconds").getLong("spaceSyncPeriodInSeconds"),
                bool(cloud, "domainsFilteringEnabled"), strings(cloud, "domains"),
                bool(cloud, "cloudStoriesEnabled"), bool(cloud, "openingPdfInCloudEnabled")
            ),
            isClipboardEmailSuggestEnabled = bool(clipboard, "emailSuggestEnabled"),
            isClipboardPasteSuggestEnabled = bool(clipboard, "pasteSuggestEnabled"),
            metaThreadStatus = str(metaThreads, "status"),
            metaThreadDomainStatuses = obj(metaThreads, "domainStatuses").let { o ->
                o.keys().asSequence().associateWith { o.getString(it) }
            },
            isOfficialNewsMetaThreadEnabled = bool(metaThreads, "officialNewsEnabled"),
            isToMyselfMetaThreadEnabled = bool(metaThreads, "toMyselfEnabled"),
            isEditModeTutorialCloseEnabled = bool(tutorial, "closeEnabled"),
            editModeTutorialContent = str(tutorial, "content"),
            isAdsEnabled = bool(ads, "enabled"),
            isConsentShownWithoutNetwork = bool(consent, "showWithoutNetwork"),
            consentShowStrategy = str(consent, "showStrategy"),
            packagesToCheck = strings(c, "packagesToCheck"),
            isChildAccountsEnabled = bool(c, "childAccountsEnabled"),
            isCertificatesInFeedbackEnabled = bool(c, "certificatesInFeedbackEnabled"),
            isRefreshUserDataEnabled = bool(c, "refreshUserDataEnabled"),
            isLocalNotificationFiltersEnabled = bool(c, "localNotificationFiltersEnabled"),
            isGolangUserDataEnabled = bool(c, "golangUserDataEnabled"),
            logoutShrinkDaysToKeep = field(c, "logoutShrinkDaysToKeep").getInt("logoutShrinkDaysToKeep"),
            isDarkoshaEnabled = bool(obj(c, "darkosha"), "enabled"),
            isLocalSearchEnabled = bool(obj(c, "search"), "localSearchEnabled")
        ))
    }

    private fun field(json: JSONObject, key: String): JSONObject {
        // isNull is true both for an absent key and for an explicit JSON null. So {"enabled":
        // null} fails exactly like a missing enabled key.
        if (json.isNull(key)) {
            analyticsSender.sendParsingConfigError(key, "required_field_absent", "configuration_not_accepted")
            throw RequiredFieldException(key)
        }
        // Returns the same object it was given, so callers chain the typed getter onto it.
        return json
    }

    private fun bool(json: JSONObject, key: String) = field(json, key).getBoolean(key)

    private fun str(json: JSONObject, key: String): String = field(json, key).getString(key)

    private fun obj(json: JSONObject, key: String): JSONObject = field(json, key).getJSONObject(key)

    /**
     * Builds a list the size of the array and reads each element with getString. An empty array
     * gives an empty list.
     */
    private fun strings(json: JSONObject, key: String): List<String> =
        field(json, key).getJSONArray(key).let { a -> List(a.length()) { a.getString(it) } }
}
