/*
 * Declares the shape of the remote app configuration as read-only classes. The interface exposes
 * one Config, which groups social login, parental control and cloud settings in their own classes
 * and keeps the rest as flat flags, strings, lists, a map and a count. DTOConfigurationJsonParser
 * fills every field, and no field is nullable, so a built Config has no missing values.
 */
package ru.pelraro.mailapp

import ru.pelraro.config.CloudConfig

interface DTOConfiguration {
    val config: Config

    /**
     * Several JSON objects are flattened into plain fields here. For example,
     * config.ads.consentManager.showStrategy becomes consentShowStrategy, and
     * config.darkosha.enabled becomes isDarkoshaEnabled.
     */
    class Config(
        val socialLogin: SocialLogin,
        val parentalControl: ParentalControl,
        val cloud: CloudConfig,
        val isClipboardEmailSuggestEnabled: Boolean,
        val isClipboardPasteSuggestEnabled: Boolean,
        val metaThreadStatus: String,
        val metaThreadDomainStatuses: Map<String, String>,
        val isOfficialNewsMetaThreadEnabled: Boolean,
        val isToMyselfMetaThreadEnabled: Boolean,
        val isEditModeTutorialCloseEnabled: Boolean,
        val editModeTutorialContent: String,
        val isAdsEnabled: Boolean,
        val isConsentShownWithoutNetwork: Boolean,
        val consentShowStrategy: String,
        val packagesToCheck: List<String>,
        val isChildAccountsEnabled: Boolean,
        val isCertificatesInFeedbackEnabled: Boolean,
        val isRefreshUserDataEnabled: Boolean,
        val isLocalNotificationFiltersEnabled: Boolean,
        val isGolangUserDataEnabled: Boolean,
        val logoutShrinkDaysToKeep: Int,
        val isDarkoshaEnabled: Boolean,
        val isLocalSearchEnabled: Boolean
    ) {
        /**
         * The parser builds this class and ParentalControl positionally, so adding or reordering a
         * parameter needs the same change at that call.
         */
        class SocialLogin(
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

        class ParentalControl(
            val isEnabled: Boolean,
            val isChildTrashEnabled: Boolean,
            val isChildModeratePlateEnabled: Boolean,
            val isParentModeratePlateEnabled: Boolean
        )
    }
}
