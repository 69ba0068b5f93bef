/*
 * A dialog that shows permission screens one child fragment at a time, in the order set by a
 * TutorialConfigurator. onCreateView builds the configurator through createConfigurator, which
 * subclasses override, and shows the first screen on a fresh start. Each grant or denial reported
 * through PermissionGrantListener calls updateContent. That call either replaces the child with
 * the next screen or dismisses the dialog. The window is made transparent, untitled and full
 * width.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.fragments.PermissionsFragment
import ru.pelraro.ui.welcome.TutorialConfigurator

open class PermissionDialogFragment : AppCompatDialogFragment(), PermissionsFragment.PermissionGrantListener {

    /**
     * Assigned in onCreateView; calling updateContent before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: TutorialConfigurator

    private fun updateContent() {
        // Finds the factory for the child currently shown in the container, then asks for the one
        // after it; a null next means the sequence is over.
        val factory = config.getCurrentFactory(childFragmentManager)
        val next = config.nextFactory(factory)
        if (next != null) {
            // next is only checked for null; the fragment itself comes from
            // config.createFragment(), and a null result also dismisses.
            showFragment(config.createFragment())
        } else {
            dismiss()
        }
    }

    private fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            // replace keeps a single child in the container. commitAllowingStateLoss lets a
            // permission callback switch screens even after state has been saved, at the cost of
            // that switch possibly being lost on restore.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment,
                    ORDERED_FRAGMENT_TAG)
                    .commitAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    protected open fun createConfigurator(): TutorialConfigurator {
        return TutorialStepsHolder().defaultConfigurator()
    }

    override fun onResume() {
        // The non-null assertion makes a dialog without a window throw here; the size is set
        // before super.onResume.
        val window = dialog?.window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // requestFeature has to run before the window's content is set, which is why it sits here
        // rather than in onResume.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        config = createConfigurator()

        // On restore the child fragment manager brings back the previous screen itself, so
        // replacing it again is skipped.
        if (savedInstanceState == null) {
            updateContent()
        }
        return inflater.inflate(R.layout.permissions_dialog, container, false)
    }

    override fun onPermissionDenied() {
        updateContent()
    }

    override fun onPermissionGranted() {
        updateContent()
    }

    companion object {
        private const val ORDERED_FRAGMENT_TAG = "ordered_fragment_tag"
    }
}
