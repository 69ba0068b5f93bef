/*
 * Shows a screen that offers login or signup after a social bind, with GOSUSLUGI-specific texts
 * when the arguments carry that type's token. newInstance stores the bind type's token in the
 * arguments, onCreate takes the bind callback from CallbackHolder, and onCreateView inflates the
 * layout and wires three buttons. Login and signup clicks go to the callback and then to
 * analytics, while back is handed to the activity. The status bar style holds only between resume
 * and stop, and a final destroy releases the holder and tells the callback.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder

internal class BindEmailFragment : Fragment() {

    /**
     * Read from CallbackHolder in onCreate rather than restored from a bundle, so a recreated
     * fragment fetches it again. It is null after a final destroy, and clicks then reach no
     * callback.
     */
    private var callback: BindFragmentCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = CallbackHolder.getBindCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bind_email, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is released only when the screen is finally closed, not on a configuration change
        if (requireActivity().isChangingConfigurations.not()) {
            CallbackHolder.release()
            // The holder is released first and then the callback is notified. Clearing the field
            // afterwards turns any later login or signup click into a no-op.
            callback?.onDestroy()
            callback = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the reset in onStop, so the custom style holds only while this screen is
        // visible.
        StatusBarUtils.applyStatusBarStyle(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        StatusBarUtils.resetStatusBarStyle(requireActivity())
    }

    private fun bindViews(view: View?) {
        view?.apply {
            findViewById<Button>(R.id.bind_email_login_button).setOnClickListener { handleLoginClick(this@BindEmailFragment, it) }
            findViewById<Button>(R.id.bind_email_signup_button).setOnClickListener { handleSignupClick(this@BindEmailFragment, it) }
            findViewById<ImageView>(R.id.bind_email_back_button).setOnClickListener { handleBackClick(this@BindEmailFragment, it) }
            updateTexts(view)
            // Runs on every view creation, so a configuration change logs another opening.
            AnalyticsHolder.getAnalytics()?.openedBindFragment()
        }
    }

    private fun updateTexts(view: View) {
        val title: TextView = view.findViewById(R.id.bind_email_title)
        val loginButton: TextView = view.findViewById(R.id.bind_email_login_text)
        val signupButton: TextView = view.findViewById(R.id.bind_email_signup_text)
        // Only GOSUSLUGI overrides the texts; for VK the three views keep the text they had after
        // inflation.
        if (getSocialBindType() == CredentialsExchanger.SocialBindType.GOSUSLUGI) {
            title.text = view.context.getString(R.string.credentials_exchanger_gosuslugi_title)
            loginButton.text = view.context.getString(R.string.credentials_exchanger_gosuslugi_login_text)
            signupButton.text = view.context.getString(R.string.credentials_exchanger_gosuslugi_signup_text)
        }
    }

    // Any token other than the GOSUSLUGI one falls back to VK
    private fun getSocialBindType(): CredentialsExchanger.SocialBindType {
        // This is null when there are no arguments or no key, for example when the fragment was
        // built without newInstance, and the result is then VK.
        val tokenString = arguments?.getString(SOCIAL_BIND_TYPE_TOKEN)
        return if (tokenString == CredentialsExchanger.SocialBindType.GOSUSLUGI.stringToken) {
            CredentialsExchanger.SocialBindType.GOSUSLUGI
        } else {
            CredentialsExchanger.SocialBindType.VK
        }
    }

    private fun handleLoginClick(fragment: BindEmailFragment, view: View) {
        fragment.callback?.onLoginClicked()
        AnalyticsHolder.getAnalytics()?.clickedLoginOnBindFragment()
    }

    private fun handleSignupClick(fragment: BindEmailFragment, view: View) {
        fragment.callback?.onSignupClicked()
        AnalyticsHolder.getAnalytics()?.clickedSignupOnBindFragment()
    }

    private fun handleBackClick(fragment: BindEmailFragment, view: View) {
        fragment.activity?.onBackPressed()
    }

    companion object {

        /**
         * Only the type's String token goes into the bundle; getSocialBindType compares it back
         * against the GOSUSLUGI token.
         */
        fun newInstance(type: CredentialsExchanger.SocialBindType): BindEmailFragment {
            val args = Bundle()
            args.putString(SOCIAL_BIND_TYPE_TOKEN, type.stringToken)
            val fragment = BindEmailFragment()
            fragment.arguments = args
            return fragment
        }

        private const val SOCIAL_BIND_TYPE_TOKEN = "social_bind_type_key"
    }

    internal interface BindFragmentCallback {
        fun onDestroy()
        fun onLoginClicked()
        fun onSignupClicked()
    }
}
