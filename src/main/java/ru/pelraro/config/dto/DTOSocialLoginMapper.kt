/*
 * Builds the app's social login settings from the socialLogin section of a full configuration DTO,
 * copying each field under the same name.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOSocialLoginMapper : DTOMapper<DTOConfiguration.Config, Configuration.SocialLoginConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.SocialLoginConfig {
        // The section is read from the full config, so callers pass DTOConfiguration.Config rather
        // than the section itself.
        val dtoSocialLogin = from.socialLogin
        return with(dtoSocialLogin) {
            // Inside with, the names on the right resolve to the section's properties, and named
            // arguments mean their order need not match the constructor.
            Configuration.SocialLoginConfig(
                vkconnectHost = vkconnectHost,
                isVkconnectSignupEnabled = isVkconnectSignupEnabled,
                isVkconnectLoginEnabled = isVkconnectLoginEnabled,
                vkconnectScopes = vkconnectScopes,
                isTwoFaBindEnabled = isTwoFaBindEnabled,
                isSuperAppKitEnabled = isSuperAppKitEnabled,
                isOnetapEnabled = isOnetapEnabled,
                isForceVkRegEnabled = isForceVkRegEnabled,
                isVkRegWithOnlyEmail = isVkRegWithOnlyEmail,
                isVkRegWithFullData = isVkRegWithFullData
            )
        }
    }

}
