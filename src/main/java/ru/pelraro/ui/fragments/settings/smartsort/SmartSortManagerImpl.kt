/*
 * Decides whether a meta-thread type is active for a mailbox profile and whether it is offered in
 * settings. It combines the mailbox's feature support, the remote configuration and the choice
 * stored locally per login. TO_MYSELF has its own feature and config checks and returns early.
 * OFFICIAL_NEWS must first pass the official news config and then takes the general path, as all
 * other types do.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.util.FolderMatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SmartSortManagerImpl")
class SmartSortManagerImpl(
    private val context: Context,
    private val folderMatcher: FolderMatcher,
    private val config: Configuration,
    private val smartSortLocalStorage: SmartSortLocalStorage
) : SmartSortManager {

    override fun isMetaThreadFolder(folderId: Long): Boolean {
        return folderMatcher.matches(folderId)
    }

    override fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} enabled...")
        var isSupported: Boolean
        val mailboxContext = BaseMailboxContext(profile)

        // Only TO_MYSELF returns from this when. OFFICIAL_NEWS either returns false or falls
        // through to the general check below.
        when (type) {
            MetaThreadType.TO_MYSELF -> {
                isSupported = mailboxContext.isFeatureSupported(MailFeature.TO_MYSELF_METATHREAD, context)
                val isLocallyEnabled = smartSortLocalStorage.isEnabled(type, profile.login)

                log.i("Supported: $isSupported, enabled locally: $isLocallyEnabled")

                // The remote meta-thread status plays no part for TO_MYSELF; only feature support
                // and the local flag count.
                return isSupported && isLocallyEnabled
            }
            MetaThreadType.OFFICIAL_NEWS -> {
                if (!config.getOfficialNewsConfig().getMetaThread().isEnabled()) return false
            }
            else -> {
                // no-op
            }
        }

        isSupported = mailboxContext.isFeatureSupported(MailFeature.METATHREADS)
        val metaThreadStatus = config.getMetaThreadStatusProvider().getStatus(profile.login)
        val isLocallyEnabled = smartSortLocalStorage.isEnabled(type, profile.login)
        // With support present, FORCE_ENABLED gives true whatever the local flag says, USE_UI_FLAG
        // gives the local flag, and any other status gives false.
        val result = isSupported
                && (metaThreadStatus == Configuration.MetaThreadStatus.FORCE_ENABLED
                || metaThreadStatus == Configuration.MetaThreadStatus.USE_UI_FLAG && isLocallyEnabled)

        log.i("Supported: $isSupported, remote config status: $metaThreadStatus, result: $result")

        return result
    }

    override fun isMetaThreadAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} available in settings...")

        var isSupported: Boolean
        val mailboxContext = BaseMailboxContext(profile)
        when (type) {
            MetaThreadType.TO_MYSELF -> {
                isSupported = mailboxContext.isFeatureSupported(MailFeature.TO_MYSELF_METATHREAD, context)
                // Availability here comes from a TO_MYSELF-specific config flag and ignores the
                // local choice.
                val isEnabled = config.getToMyselfMetaThreadConfig().isEnabled()

                log.i("Supported: $isSupported, enabled in config: $isEnabled")

                return isSupported && isEnabled
            }
            MetaThreadType.OFFICIAL_NEWS -> {
                if (!config.getOfficialNewsConfig().getMetaThread().isEnabled()) return false
            }
            else -> {
                // no-op
            }
        }

        isSupported = mailboxContext.isFeatureSupported(MailFeature.METATHREADS)
        // The toggle is offered only under USE_UI_FLAG. Under FORCE_ENABLED a type can be active
        // but still not appear in settings.
        val isEnabled = config.getMetaThreadStatusProvider().getStatus(profile.login) ==
                Configuration.MetaThreadStatus.USE_UI_FLAG
        log.i("Supported: $isSupported, enabled in config: $isEnabled")

        return isSupported && isEnabled
    }

    companion object {
        private val log = Log.getLog(SmartSortManagerImpl::class.java)
    }
}
