/*
 * Contract for gathering feedback data. buildDeviceInfo suspends and fills a state that is either
 * NoInfo or ready text. makeDebugDataZipArchive runs with the given accessor and reports through
 * events: Creating with a cancelable command, Created with the file, or CreatingError.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import java.io.File
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow

interface FeedbackInteractor {
    val deviceInfoState: StateFlow<DeviceInfoState>
    val debugInfoCreatingEvents: MutableEventFlow<DebugInfoCreatingEvent>

    suspend fun buildDeviceInfo()
    fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker)

    sealed class DeviceInfoState {
        object NoInfo : DeviceInfoState()
        class ReadyDeviceInfoText(val text: String) : DeviceInfoState()
    }

    sealed class DebugInfoCreatingEvent {
        class Creating(val cmd: Cancelable) : DebugInfoCreatingEvent()
        class Created(val file: File) : DebugInfoCreatingEvent()
        object CreatingError : DebugInfoCreatingEvent()
    }
}
