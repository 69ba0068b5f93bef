/*
 * Turns the parsed configuration DTO into the app's Configuration, reading each field from
 * from.config and grouping flags into nested config objects. Social login and parental control go
 * through their own mappers, and cloud is passed through as it is. Strings that name enum
 * constants are converted by name, so an unknown name makes valueOf throw and the whole map call
 * fails.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.config.DarkoshaConfig
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.mailapp.DTOConfiguration
import java.util.Locale

class DTOConfigurationMapper : DTOMapper<DTOConfiguration, Configuration> {

    override fun map(from: DTOConfiguration): Configuration = with(from.config) {
        // Domain keys are lowercased with Locale.ROOT, so keys that differ only by case collapse
        // and associate keeps the last one; for example, "A" and "a" leave one entry "a". The
        // consent strategy is lowercased before valueOf, while thread statuses are uppercased.
        Configuration(
            clipboardConfig = Configuration.ClipboardConfig(isClipboardEmailSuggestEnabled, isClipboardPasteSuggestEnabled),
            officialNewsConfig = Configuration.OfficialNewsConfig(Configuration.MetaThreadConfig(isOfficialNewsMetaThreadEnabled)),
            metaThreadStatusProvider = Configuration.MetaThreadStatusProvider(
                status(metaThreadStatus),
                metaThreadDomainStatuses.entries.associate { it.key.lowercase(Locale.ROOT) to status(it.value) }
            ),
            toMyselfMetaThreadConfig = Configuration.MetaThreadConfig(isToMyselfMetaThreadEnabled),
            certificatesInFeedbackEnabled = isCertificatesInFeedbackEnabled,
            editModeTutorial = Configuration.EditModeTutorialConfig(
                Configuration.EditModeTutorialSlide(isEditModeTutorialCloseEnabled, editModeTutorialContent)
            ),
            packagesToCheck = packagesToCheck.map { Configuration.PackageCheckerItem(it) },
            childAccountsFeature = Configuration.Feature(isChildAccountsEnabled),
            isRefreshUserDataEnabled = isRefreshUserDataEnabled,
            isLocalNotificationFiltersEnabled = isLocalNotificationFiltersEnabled,
            isAdsEnabled = isAdsEnabled,
            adConfig = Configuration.AdConfig(Configuration.AdConfig.ConsentManager(
                isConsentShownWithoutNetwork,
                Configuration.AdConfig.ConsentManagerShowStrategy.valueOf(consentShowStrategy.lowercase(Locale.ROOT))
            )),
            logoutShrinkConfig = Configuration.LogoutShrinkConfig(logoutShrinkDaysToKeep),
            darkoshaSettings = Configuration.DarkoshaSettings(DarkoshaConfig(isDarkoshaEnabled)),
            isGolangUserDataEnabled = isGolangUserDataEnabled,
            socialLoginConfig = DTOSocialLoginMapper().map(this),
            parentalControlConfig = DTOParentalControlConfigMapper().map(parentalControl),
            cloudConfig = cloud,
            searchConfig = SearchConfig(isLocalSearchEnabled)
        )
    }

    /**
     * The value is uppercased with Locale.ROOT before lookup, so "on" is looked up as "ON"
     * whatever the device locale. An unmatched name throws IllegalArgumentException.
     */
    private fun status(value: String) = Configuration.MetaThreadStatus.valueOf(value.uppercase(Locale.ROOT))
}
