/*
 * Immutable settings snapshot fixed by its constructor arguments. Some settings are private and
 * read through Java-style getters, others are public properties, and nested classes group related
 * flags. MetaThreadStatusProvider is the only nested type with logic: it resolves a status per
 * login domain with a fallback.
 */
package ru.pelraro.config

import ru.pelraro.logic.search.SearchConfig
import java.util.Locale

class Configuration(
    private val clipboardConfig: ClipboardConfig,
    private val officialNewsConfig: OfficialNewsConfig,
    private val metaThreadStatusProvider: MetaThreadStatusProvider,
    private val toMyselfMetaThreadConfig: MetaThreadConfig,
    private val certificatesInFeedbackEnabled: Boolean,
    private val editModeTutorial: EditModeTutorialConfig,
    val packagesToCheck: List<PackageCheckerItem>,
    val childAccountsFeature: Feature,
    val isRefreshUserDataEnabled: Boolean,
    val isLocalNotificationFiltersEnabled: Boolean,
    val isAdsEnabled: Boolean,
    val adConfig: AdConfig,
    val logoutShrinkConfig: LogoutShrinkConfig,
    val darkoshaSettings: DarkoshaSettings,
    val isGolangUserDataEnabled: Boolean,
    val socialLoginConfig: SocialLoginConfig,
    val parentalControlConfig: ParentalControlConfig,
    val cloudConfig: CloudConfig,
    val searchConfig: SearchConfig,
) {
    fun getClipboardConfig(): ClipboardConfig = clipboardConfig
    fun getOfficialNewsConfig(): OfficialNewsConfig = officialNewsConfig
    fun getMetaThreadStatusProvider(): MetaThreadStatusProvider = metaThreadStatusProvider
    fun getToMyselfMetaThreadConfig(): MetaThreadConfig = toMyselfMetaThreadConfig
    fun isCertificatesInFeedbackEnabled(): Boolean = certificatesInFeedbackEnabled
    fun getEditModeTutorial(): EditModeTutorialConfig = editModeTutorial

    /**
     * Data classes in this file compare by value; plain wrappers such as MetaThreadConfig compare
     * by identity.
     */
    data class ClipboardConfig(val isEmailSuggestEnabled: Boolean, val isPasteSuggestEnabled: Boolean)

    class MetaThreadConfig(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }

    class OfficialNewsConfig(private val metaThread: MetaThreadConfig) {
        fun getMetaThread(): MetaThreadConfig = metaThread
    }

    enum class MetaThreadStatus { FORCE_ENABLED, USE_UI_FLAG, DISABLED }

    /**
     * Map keys must be lower-case domains, since getStatus lower-cases before looking up; a key
     * containing capitals would never match.
     */
    class MetaThreadStatusProvider(
        private val defaultStatus: MetaThreadStatus,
        private val domainStatuses: Map<String, MetaThreadStatus>
    ) {
        fun getStatus(login: String): MetaThreadStatus =
            domainStatuses[login.substringAfterLast('@').lowercase(Locale.ROOT)] ?: defaultStatus
    }

    class EditModeTutorialConfig(private val slide: EditModeTutorialSlide) {
        fun getSlide(): EditModeTutorialSlide = slide
    }

    class EditModeTutorialSlide(private val closeEnabled: Boolean, private val content: String) {
        fun isCloseEnabled(): Boolean = closeEnabled
        fun getContent(): String = content
    }

    data class PackageCheckerItem(val packageName: String)

    data class Feature(val isEnabled: Boolean)

    data class AdConfig(val consentManager: ConsentManager) {
        data class ConsentManager(val isShowWithoutNetwork: Boolean, val showStrategy: ConsentManagerShowStrategy)

        /**
         * Keeps the lowercase entry names without the naming inspection flagging them.
         */
        @Suppress("EnumEntryName")
        enum class ConsentManagerShowStrategy { need_to_show, do_not_show }
    }

    data class LogoutShrinkConfig(val daysToKeep: Int)

    data class DarkoshaSettings(val config: DarkoshaConfig)

    /**
     * Ten independent settings; the data class copy lets a caller change one flag and keep the
     * rest.
     */
    data class SocialLoginConfig(
        val vkconnectHost: String,
        val isVkconnectSignupEnabled: Boolean,
        val isVkconnectLoginEnabled: Boolean,
        val vkconnectScopes: List<String>,
        val isTwoFaBindEnabled: Boolean,
        val isSuperAppKitEnabled: Boolean,
        val isOnetapEnabled: Boolean,
        val isForceVkRegEnabled: Boolean,
        val isVkRegWithOnlyEmail: Boolean,
        val isVkRegWithFullData: Boolean
    )

    data class ParentalControlConfig(
        val isEnabled: Boolean,
        val isChildTrashEnabled: Boolean,
        val isChildModeratePlateEnabled: Boolean,
        val isParentModeratePlateEnabled: Boolean
    )
}
