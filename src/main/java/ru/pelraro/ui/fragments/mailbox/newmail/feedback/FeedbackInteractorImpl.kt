/*
 * Gathers device, app and account details into one feedback text and starts building a debug-data
 * archive. buildDeviceInfo assembles labelled lines from string resources, Build fields, locale,
 * time zone and advertising id. It can add a relocation id and installed certificates, then
 * publishes the text through deviceInfoState, which starts as NoInfo. makeDebugDataZipArchive runs
 * the data manager's debug-data command under the given accessor. It emits Creating with the
 * cancelable command, and its listener later emits Created with the file or CreatingError. Callers
 * observe both flows instead of receiving return values.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import android.app.Application
import android.os.Build
import com.my.mail.R
import java.io.File
import java.util.MissingResourceException
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.relocation.AccountRelocationManagerImpl
import ru.pelraro.utils.GooglePlayServicesUtil
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class FeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val sslInstaller: SSLCertificatesManager,
    private val configuration: Configuration,
) : FeedbackInteractor {

    override val deviceInfoState: MutableStateFlow<FeedbackInteractor.DeviceInfoState> =
        MutableStateFlow(FeedbackInteractor.DeviceInfoState.NoInfo)
    private val accountLogins get() = dataManager.mailboxProfiles.joinToString(separator = ", ") { it.login }
    override val debugInfoCreatingEvents: MutableEventFlow<FeedbackInteractor.DebugInfoCreatingEvent> =
        MutableEventFlow()

    override suspend fun buildDeviceInfo() {
        val context: Application = dataManager.application
        var description = ""
        val design = context.getString(R.string.leeloo_design)
        description += context.getString(R.string.feedback_os)
        // Each label resource is followed by its value and a newline; the Google Play services and
        // advertising-id lines add their own ": " separator.
        description += Build.VERSION.RELEASE + ", " + Build.DISPLAY + "\n"
        description += context.getString(R.string.google_play_services)
        description += ": " + GooglePlayServicesUtil.getStatus(context) + "\n"
        description += context.getString(R.string.feedback_device)
        description += FeedbackFragment.getDeviceName() + "\n"
        description += context.getString(R.string.feedback_app)
        description += context.resources.getString(R.string.app_version) + ", google\n"
        description += context.getString(R.string.feedback_design)
        description += "$design\n"
        description += context.getString(R.string.feedback_user)
        description += "$accountLogins\n"
        description += context.getString(R.string.feedback_accounts_count)
        description += dataManager.mailboxProfiles.size.toString() + "\n"
        description += context.getString(R.string.feedback_net_status)
        description += FeedbackFragment.getNetworkStatus(context) + "\n"
        var language = context.getString(R.string.feedback_language)
        var country = context.getString(R.string.feedback_country)
        // isO3Language and isO3Country throw MissingResourceException when the locale has no
        // three-letter code, so the catch falls back to locale.toString().
        try {
            language += context.resources.configuration.locale.isO3Language + "\n"
            country += context.resources.configuration.locale.isO3Country + "\n"
        } catch (e: MissingResourceException) {
            // Language is rebuilt from its bare label, so even when only the country lookup threw,
            // both lines end up using the locale string form.
            language = context.getString(R.string.feedback_language) + context.resources.configuration.locale.toString() + "\n"
            country += context.resources.configuration.locale.toString() + "\n"
        }
        description += language
        description += country
        description += context.getString(R.string.time_zone)
        // Short standard-time name followed by the zone id, for example "MSK Europe/Moscow".
        description += TimeZone.getDefault().getDisplayName(
            false, TimeZone.SHORT
        ) + " " + TimeZone.getDefault().id + "\n"
        description += context.getString(R.string.feedback_advertising_id)
        description += ": " + GoogleAdvertisingInfo.getAdvertisingId(context) + "\n"
        var relidValue: String = ""
        // The relocation id line is added only once the license agreement is accepted; otherwise
        // relidValue stays empty.
        if (Locator.from(context)
                .locate(LicenseAgreementManager::class.java)
                .isAccepted()
        ) {
            relidValue = context.getString(R.string.feedback_relid)
            relidValue += ": " + AccountRelocationManagerImpl.getInstance(context).getRelocationId() + "\n"
        }
        var certificatesValue: String = ""
        if (configuration.isCertificatesInFeedbackEnabled()) {
            val certsStringFormat = "-"
            val certsList = sslInstaller.getInstalledCertificates(context)
            // An empty certificate list is shown as "-"; otherwise each certificate's toString is
            // joined with ", ".
            val certsString = certsList.takeIf { certs ->
                certs.isNotEmpty()
            }?.joinToString(separator = ", ", transform = { cert -> cert.toString() })
                ?: certsStringFormat
            certificatesValue = context.getString(R.string.feedback_certificates)
            certificatesValue += ": $certsString\n"
        }
        val other = "\n"
        // The text starts with a blank line, and the optional relocation and certificate lines
        // always come after the fixed lines.
        description = other + description + relidValue + certificatesValue
        deviceInfoState.value = FeedbackInteractor.DeviceInfoState.ReadyDeviceInfoText(description)

    }

    override fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker) {
        // The command is started only inside the accessor's runWithAccess action.
        accessor.runWithAccess(
            action = {
                val runningCmd: Cancelable = dataManager.makeDebugData { dataHolder ->
                    dataHolder.call(object : DataManager.MakeDebugDataListener {
                        override fun onDebugDataReady(file: File) {
                            debugInfoCreatingEvents.value =
                                FeedbackInteractor.DebugInfoCreatingEvent.Created(file)
                        }

                        override fun onError() {
                            debugInfoCreatingEvents.value =
                                FeedbackInteractor.DebugInfoCreatingEvent.CreatingError
                        }
                    })
                }
                debugInfoCreatingEvents.value =
                    FeedbackInteractor.DebugInfoCreatingEvent.Creating(runningCmd)

            }
        )

    }

    companion object
}
