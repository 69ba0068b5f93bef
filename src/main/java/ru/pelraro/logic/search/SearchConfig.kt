/*
 * Holds whether local search is enabled; from reads it out of the stored app configuration.
 */
package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

data class SearchConfig(val isLocalSearchEnabled: Boolean) {
    companion object {
        fun from(context: Context): SearchConfig = ConfigurationRepository.from(context).configuration.searchConfig
    }
}
