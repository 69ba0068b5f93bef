/*
 * A vertical block for one category with a heading, a rules text and two switches whose user
 * toggles go to listeners set from outside. To apply state without firing those listeners, a
 * caller wraps the switch setters in beginUpdate and endUpdate. The updating flag is shared by
 * both switch listeners.
 */
package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.my.mail.R

class MetaThreadBlockView(context: Context) : LinearLayout(context) {

    /**
     * Holds the strings for the four labels. setTexts puts groupMessages on the enabled switch and
     * showInFoldersOnly on the second switch.
     */
    data class Texts(
        val categoryName: String,
        val groupMessages: String,
        val addRules: String,
        val showInFoldersOnly: String
    )

    private val category: TextView
    private val rules: TextView
    private val enabledSwitch: SwitchCompat
    private val showInFoldersSwitch: SwitchCompat
    /**
     * Stays null until a listener is set, so a toggle made before then is dropped.
     */
    private var onEnabledChanged: ((Boolean) -> Unit)? = null
    private var onShowInFoldersChanged: ((Boolean) -> Unit)? = null
    // While updating from a state, switch changes are not reported back as user toggles.
    private var updating = false

    init {
        orientation = VERTICAL
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // block and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.meta_thread_block_view, this, true)
        category = findViewById(R.id.meta_thread_category)
        rules = findViewById(R.id.meta_thread_rules)
        enabledSwitch = findViewById(R.id.meta_thread_enabled)
        showInFoldersSwitch = findViewById(R.id.meta_thread_show_in_folders)
        // Setting a switch to the value it already has does not call this listener at all,
        // whatever the flag says.
        enabledSwitch.setOnCheckedChangeListener { _, checked -> if (!updating) onEnabledChanged?.invoke(checked) }
        showInFoldersSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updating) onShowInFoldersChanged?.invoke(checked)
        }
    }

    fun setTexts(texts: Texts) {
        category.text = texts.categoryName
        enabledSwitch.text = texts.groupMessages
        rules.text = texts.addRules
        showInFoldersSwitch.text = texts.showInFoldersOnly
    }

    /**
     * Must be paired with endUpdate, because while the flag stays true every user toggle is
     * dropped.
     */
    fun beginUpdate() {
        updating = true
    }

    fun endUpdate() {
        updating = false
    }

    fun isEnabledSwitchChecked() = enabledSwitch.isChecked

    fun setEnabledSwitchChecked(checked: Boolean) {
        enabledSwitch.isChecked = checked
    }

    fun isShowInFoldersSwitchChecked() = showInFoldersSwitch.isChecked

    fun setShowInFoldersSwitchChecked(checked: Boolean) {
        showInFoldersSwitch.isChecked = checked
    }

    fun setShowInFoldersSwitchEnabled(enabled: Boolean) {
        showInFoldersSwitch.isEnabled = enabled
    }

    fun setOnEnabledChangedListener(listener: (Boolean) -> Unit) {
        onEnabledChanged = listener
    }

    fun setOnShowInFoldersChangedListener(listener: (Boolean) -> Unit) {
        onShowInFoldersChanged = listener
    }
}
