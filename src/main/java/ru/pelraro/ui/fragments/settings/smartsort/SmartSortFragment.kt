/*
 * Shows one block per meta-thread type. A block is built the first time a type appears in a state
 * and is updated in place on later states. Switch changes go to the presenter, which sends new
 * states back through setState. The container is assigned in onViewCreated before the presenter is
 * created, because setState adds views to it.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockView
import ru.pelraro.ui.fragments.settings.smartsort.kit.MetaThreadBlockViewFactory
import ru.pelraro.util.reporter.AppReporter

class SmartSortFragment : AbstractAccessFragment(),
    SmartSortPresenter.View {

    private lateinit var blocksContainer: ViewGroup
    private lateinit var presenter: SmartSortPresenter

    /**
     * Caches blocks by type so that repeated states reuse the existing views instead of appending
     * new ones.
     */
    private val blockViewsByType = mutableMapOf<MetaThreadType, MetaThreadBlockView>()

    companion object {
        fun newInstance() = SmartSortFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SettingsToolbar.setup(requireActivity(), view, R.string.prefs_smart_sort)
        blocksContainer = view.findViewById(R.id.container)
        presenter = getPresenterFactory().createSmartSortPresenter(this)
    }

    override fun setState(models: List<MetaThreadViewModel>) {
        models.forEachIndexed { position, model ->
            val blockView: MetaThreadBlockView
            // For a block that already exists, the changes sit between beginUpdate and endUpdate,
            // and a switch is set only when its state differs from the model.
            if (blockViewsByType.containsKey(model.type)) {
                blockView = blockViewsByType.getValue(model.type)
                blockView.beginUpdate()
                if (model.isEnabled != blockView.isEnabledSwitchChecked()) {
                    blockView.setEnabledSwitchChecked(model.isEnabled)
                    // The show-in-folders switch can be used only while the type is enabled, so it
                    // follows the enabled value.
                    blockView.setShowInFoldersSwitchEnabled(model.isEnabled)
                }
                if (model.isShowInFoldersOnly != blockView.isShowInFoldersSwitchChecked()) {
                    blockView.setShowInFoldersSwitchChecked(model.isShowInFoldersOnly)
                }
                blockView.endUpdate()
            } else {
                // The initial values are set before the listeners are attached, so this setup does
                // not come back to the presenter as user changes.
                blockView = createBlockView(model.type, position)
                blockView.setEnabledSwitchChecked(model.isEnabled)
                blockView.setShowInFoldersSwitchEnabled(model.isEnabled)
                blockView.setShowInFoldersSwitchChecked(model.isShowInFoldersOnly)
                // The listener keeps the type from this first state. It also toggles the dependent
                // switch right away instead of waiting for the next state.
                blockView.setOnEnabledChangedListener {
                    presenter.onEnabledChanged(model.type, it)
                    blockView.setShowInFoldersSwitchEnabled(it)
                }
                blockView.setOnShowInFoldersChangedListener {
                    presenter.onShowInFoldersOnlyChanged(model.type, it)
                }
                blocksContainer.addView(blockView)
                blockViewsByType[model.type] = blockView
            }
        }
    }

    /**
     * The margin depends on the model's index in the list, not on its place in the container. A
     * type that first appears at index 2 gets the between-blocks margin even when it is the first
     * view added.
     */
    private fun createBlockView(type: MetaThreadType, position: Int): MetaThreadBlockView {
        val marginTop = getBlockMarginTop(position)
        val view = MetaThreadBlockViewFactory.createView(type, requireActivity())
        view.layoutParams = MarginLayoutParams(
            MarginLayoutParams.MATCH_PARENT,
            MarginLayoutParams.WRAP_CONTENT
        ).also {
            it.setMargins(0, marginTop, 0, 0)
        }
        return view
    }

    private fun getBlockMarginTop(position: Int): Int {
        return if (position == 0) {
            resources.getDimensionPixelSize(R.dimen.metathread_settings_first_block_margin)
        } else {
            resources.getDimensionPixelSize(R.dimen.metathread_settings_space_between_blocks)
        }
    }

    /**
     * text is a string resource id, and nothing is shown while no activity is attached. The
     * snackbar updater is used only when the host implements SnackbarUpdater, as SmartSortActivity
     * does.
     */
    override fun showError(text: Int) {
        getActivity()?.let {
            with(AppReporter.from(it).error().withMessage(text)) {
                if (it is SnackbarUpdater) {
                    withSnackbarUpdater(it as SnackbarUpdater)
                }
                show()
            }
        }
    }
}
