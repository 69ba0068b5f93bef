/*
 * Builds interactors from one Context, wiring each to its dependencies. Nothing is cached, so each
 * call returns new objects. For smart sort, one SmartSortLocalStorage is shared by the manager and
 * the interactor.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.AddAttachmentsInteractorImpl
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractorImpl
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.features.LoadFileInfoFeature
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorage
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.util.FolderMatcher

class InteractorFactory(private val context: Context) {

    fun createAddAttachmentsInteractor(): AddAttachmentsInteractor =
        AddAttachmentsInteractorImpl(CommonDataManager.getInstance(context), context.contentResolver)

    fun createCloudAttachmentsInteractor(): CloudAttachmentsInteractor =
        CloudAttachmentsInteractorImpl(LoadFileInfoFeature(context))

    fun createSmartSortInteractor(): SmartSortInteractor {
        val storage = SmartSortLocalStorage(context)
        // A folder matches when MetaThreadType.findByFolderId returns non-null for its id; the
        // configuration is read once here, when the interactor is created.
        val manager = SmartSortManagerImpl(
            context,
            FolderMatcher { MetaThreadType.findByFolderId(it) != null },
            ConfigurationRepository.from(context).getConfiguration(),
            storage
        )
        // The storage built above goes to both manager and interactor, so the two work on the same
        // object.
        return SmartSortInteractorImpl(CommonDataManager.getInstance(context), manager, storage)
    }
}
