/*
 * Immutable holder of cloud feature switches, the space sync period in seconds, and a domain list
 * with its filtering flag.
 */
package ru.pelraro.config

data class CloudConfig(
    val isSaveFolderChooserEnabled: Boolean,
    val isCloudUploadEnabled: Boolean,
    val isMailCloudSectionEnabled: Boolean,
    val spaceSyncPeriodInSeconds: Long,
    val isDomainsFilteringEnabled: Boolean,
    val domains: List<String>,
    val isCloudStoriesEnabled: Boolean,
    val isOpeningPdfInCloudEnabled: Boolean
)
