/*
 * Shows one step of a permission request: a title, some text, and Allow and Skip buttons.
 * newInstance puts the permission name and the string resource ids into the arguments. Allow
 * reports success at once if the permission is already held, and otherwise it opens the system
 * dialog. Every outcome goes to a PermissionGrantListener: first the parent fragment, then the
 * activity.
 */
package ru.pelraro.ui.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.my.mail.R

open class PermissionsFragment : Fragment() {

    interface PermissionGrantListener {
        fun onPermissionDenied()
        fun onPermissionGranted()
    }

    /**
     * Read from the arguments on every access; it throws if the fragment was not made by
     * newInstance, since both the arguments and the key are required.
     */
    val permission: String get() = requireArguments().getString(ARG_PERMISSION)!!

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires; the callback passes the system dialog's granted flag on to
     * report.
     */
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { report(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.permission_step, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.permission_title).setText(args.getInt(ARG_TITLE))
        view.findViewById<TextView>(R.id.permission_text).setText(args.getInt(ARG_TEXT))
        view.findViewById<View>(R.id.permission_allow).setOnClickListener {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                report(true)
            } else {
                request.launch(permission)
            }
        }
        // Skip counts as a denial, even when the permission is already held.
        view.findViewById<View>(R.id.permission_skip).setOnClickListener { report(false) }
        return view
    }

    private fun report(granted: Boolean) {
        // If neither the parent fragment nor the activity implements the listener, the result is
        // dropped without effect.
        val listener = parentFragment as? PermissionGrantListener ?: activity as? PermissionGrantListener
        if (granted) listener?.onPermissionGranted() else listener?.onPermissionDenied()
    }

    companion object {
        private const val ARG_PERMISSION = "permission"
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"

        /**
         * title and text must be string resource ids, because onCreateView passes them to
         * setText(int).
         */
        fun newInstance(permission: String, title: Int, text: Int) = PermissionsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PERMISSION, permission)
                putInt(ARG_TITLE, title)
                putInt(ARG_TEXT, text)
            }
        }
    }
}
