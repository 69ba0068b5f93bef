/*
 * Lists the meta-thread kinds, pairing each with a numeric folder id and two preference-key
 * prefixes, one for the enabled flag and one for the show-in-folders-only flag.
 */
package ru.pelraro.ui.fragments.settings.smartsort

enum class MetaThreadType(
    val folderId: Long,
    private val isEnabledKeyPrefix: String,
    private val isShowInFoldersKeyPrefix: String
) {
    TO_MYSELF(
        500015L,
        "prefs_key_meta_thread_to_myself_enabled_value_",
        "prefs_key_meta_thread_to_myself_show_in_folders_only_"
    ),
    MAILINGS(
        500013L,
        "prefs_key_meta_thread_mailings_enabled_value_",
        "prefs_key_meta_thread_mailings_show_in_folders_only_"
    ),
    SOCIALS(
        500011L,
        "prefs_key_meta_thread_socials_enabled_value_",
        "prefs_key_meta_thread_socials_show_in_folders_only_"
    ),
    NEWS(
        500016L,
        "prefs_key_meta_thread_news_enabled_value_",
        "prefs_key_meta_thread_news_show_in_folders_only_"
    ),
    OFFICIAL_NEWS(
        500019L,
        "prefs_key_meta_thread_official_news_enabled_value_",
        "prefs_key_meta_thread_official_news_show_in_folders_only_"
    );

    fun isEnabledKeyPrefix() = isEnabledKeyPrefix
    fun isShowInFoldersKeyPrefix() = isShowInFoldersKeyPrefix

    companion object {
        /**
         * Scans every entry in declaration order and returns null when no kind uses this folder
         * id; the five ids listed here are distinct, so at most one entry can match.
         */
        fun findByFolderId(folderId: Long): MetaThreadType? {
            return values().firstOrNull { it.folderId == folderId }
        }
    }
}
