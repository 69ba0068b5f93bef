/*
 * Copies the four parental control flags from the configuration DTO into the app's
 * ParentalControlConfig, one to one.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOParentalControlConfigMapper :
    DTOMapper<DTOConfiguration.Config.ParentalControl, Configuration.ParentalControlConfig> {

    override fun map(from: DTOConfiguration.Config.ParentalControl): Configuration.ParentalControlConfig {
        // The arguments are positional, so their order must match the ParentalControlConfig
        // constructor.
        return Configuration.ParentalControlConfig(
            from.isEnabled,
            from.isChildTrashEnabled,
            from.isChildModeratePlateEnabled,
            from.isParentModeratePlateEnabled
        )
    }
}
