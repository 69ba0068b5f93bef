/*
 * Contract answering whether a folder id is a meta-thread folder, and, for a profile, whether a
 * type is enabled or offered in settings.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.data.entities.MailboxProfile

interface SmartSortManager {
    fun isMetaThreadFolder(folderId: Long): Boolean
    fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean
    fun isMetaThreadAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean
}
