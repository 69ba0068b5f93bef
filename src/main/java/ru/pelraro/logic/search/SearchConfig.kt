package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/** The search section of the configuration. */
data class SearchConfig(val isLocalSearchEnabled: Boolean) {
    companion object {
        fun from(context: Context): SearchConfig = ConfigurationRepository.from(context).configuration.searchConfig
    }
}
