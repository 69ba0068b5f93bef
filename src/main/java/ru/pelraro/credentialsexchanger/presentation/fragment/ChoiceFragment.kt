/*
 * Shows the accounts a user can pick, plus other-account, signup and back buttons, or a limit
 * screen when the account limit is exceeded. newInstance packs the accounts, the limit flag, the
 * app icon as a bitmap and the authorized emails into the arguments, and onCreate unpacks them
 * into fields. onCreateView gets the email-restore helper from the host activity and builds the
 * views. Each account whose type is not "vk" becomes an AccountView, marked authorized when its
 * login is already in authorizedEmails. Picking one tells the callback and writes the grown list
 * back into the arguments, so the state survives recreation. The callback and ImageLoader are
 * released only on a final destroy, while the restore helper lives only as long as the view.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.network.ImageLoader
import ru.pelraro.credentialsexchanger.presentation.view.AccountView
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder

internal class ChoiceFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, unblock requests do
     * nothing.
     */
    private var restoreHelper: RestoreVkEmailHelper? = null
    private var callback: ChoiceFragmentCallback? = null
    /**
     * Replaced as a whole from the arguments. Without arguments it stays empty and no account rows
     * are added.
     */
    private var accounts = arrayListOf<Account>()
    private var accountLimitExceeded = false
    private var appIcon: Bitmap? = null
    /**
     * Grows by one login per account login click, and the same list object is put back into the
     * arguments.
     */
    private var authorizedEmails = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the arguments, which onLoginClicked keeps up to date for a recreation
        arguments?.apply { handleArguments(arguments) }
        callback = CallbackHolder.getChoiceCallback()
    }

    private fun handleArguments(bundle: Bundle?) {
        bundle?.apply {
            // These are unchecked casts that rely on newInstance having stored exactly these list
            // types under these keys.
            accounts = getSerializable(EXTRA_ACCOUNTS) as ArrayList<Account>
            // getBoolean gives false when the key is absent.
            accountLimitExceeded = getBoolean(EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED)
            // This is null when newInstance got no icon, and the layout's icon then stays unless
            // test mode replaces it.
            appIcon = getParcelable(EXTRA_APP_ICON)
            authorizedEmails = getSerializable(EXTRA_AUTHORIZED_EMAILS) as ArrayList<String>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host activity must implement RestoreVkEmailHelperHolder, or this cast throws
        // ClassCastException. The helper is fetched on each view creation to match its clearing in
        // onDestroyView.
        restoreHelper = (activity as RestoreVkEmailHelperHolder).provideRestoreVkEmailHelper()

        val view = inflater.inflate(R.layout.fragment_choice, container, false)

        setupViews(view)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks and cached images are released only when the screen is finally closed, not on a configuration change
        if (requireActivity().isChangingConfigurations.not()) {
            CallbackHolder.release()
            ImageLoader.release()
            callback?.onDestroy()
            callback = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        restoreHelper = null
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.applyStatusBarStyle(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        StatusBarUtils.resetStatusBarStyle(requireActivity())
    }

    private fun setupViews(view: View?) {
        view?.apply {
            val appIconView: ImageView = view.findViewById(R.id.choice_app_icon)
            val otherAccountButton: Button = view.findViewById(R.id.choice_other_account_button)
            val signupButton: Button = view.findViewById(R.id.choice_signup_button)
            val backButton: ImageView = view.findViewById(R.id.choice_back_button)
            // When the limit is exceeded, the default layout and both action buttons are hidden
            // and the help link is wired. Account rows are still added below.
            if (accountLimitExceeded) {
                view.findViewById<LinearLayout>(R.id.choice_default_layout).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.choice_limit_layout).visibility = View.VISIBLE
                otherAccountButton.visibility = View.GONE
                signupButton.visibility = View.GONE
                view.findViewById<TextView>(R.id.choice_help_link).setOnClickListener { openHelpLink(view, this@ChoiceFragment, it) }
            }
            // Checked after the limit branch, so test mode shows the limit layout whatever the
            // flag says, hides the help link and uses the bundled icon.
            if (GeneralHolder.isTest()) {
                appIconView.setImageDrawable(ResourcesCompat.getDrawable(this@ChoiceFragment.resources, R.drawable.credentials_exchanger_app_icon, view.context.theme))
                view.findViewById<LinearLayout>(R.id.choice_default_layout).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.choice_limit_layout).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.choice_help_link).visibility = View.GONE
                otherAccountButton.visibility = View.GONE
                signupButton.visibility = View.GONE
            }
            addAccountViews(view)
            // Runs after the test-mode drawable is set, so a passed icon replaces the bundled one
            // in every mode.
            appIcon?.apply {
                appIconView.setImageBitmap(this)
            }
            otherAccountButton.setOnClickListener { handleOtherAccountClick(this@ChoiceFragment, it) }
            signupButton.setOnClickListener { handleSignupClick(this@ChoiceFragment, it) }
            backButton.setOnClickListener { handleBackClick(this@ChoiceFragment, it) }
            AnalyticsHolder.getAnalytics()?.openedChoiceFragment()
        }
    }

    private fun openHelpLink(view: View, fragment: ChoiceFragment, it: View) {
        val scheme = view.context.resources.getString(R.string.credentials_exchanger_def_scheme)
        val url = view.context.resources.getString(R.string.credentials_exchanger_help_mail_host)
        fragment.openUrl("$scheme://$url/mail/account/signup/trouble/vkconnect/max")
    }

    // VK accounts are not offered for choice
    private fun addAccountViews(view: View) {
        val list: LinearLayout = view.findViewById(R.id.choice_accounts_list)
        for (account in accounts) {
            // An exact, case-sensitive string comparison, so only the type "vk" is filtered out.
            if (account.type != "vk") {
                list.addView(createAccountView(view, account))
            }
        }
    }

    private fun createAccountView(view: View, account: Account): AccountView {
        val accountView = AccountView(view.context)
        accountView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Sets the flag on the Account object itself. For example, with authorizedEmails ["a@x"],
        // only the account whose login is "a@x" gets true.
        account.authorized = authorizedEmails.find { it == account.login } != null
        accountView.setAccount(
            account,
            object : AccountView.AccountCallback {
                override fun onLoginClicked(mailAccount: Account) {
                    callback?.onAccountSelected(mailAccount)
                    // Added after the callback runs. A row built later in this fragment, or after
                    // recreation, then shows this login as authorized.
                    authorizedEmails.add(mailAccount.login)
                    // Stored under the key that handleArguments reads, so a recreated fragment
                    // starts with the grown list.
                    arguments?.putSerializable(EXTRA_AUTHORIZED_EMAILS, authorizedEmails)
                    AnalyticsHolder.getAnalytics()?.clickedLoginAccountOnChoiceFragment()
                }

                override fun onSettingsClicked() {
                    val scheme = view.context.resources.getString(R.string.credentials_exchanger_def_scheme)
                    val url = view.context.resources.getString(R.string.credentials_exchanger_connect_vk_host)
                    // Opens the account security page, built from the scheme and the connect host
                    // resources.
                    openExternalUrl(this@ChoiceFragment, "$scheme://$url/account/#/security")
                    AnalyticsHolder.getAnalytics()?.clickedSettingsAccountOnChoiceFragment()
                }

                override fun onUnblockClicked(url: String) {
                    // The URL supplied by AccountView is passed to restoreEmail as the fail URL
                    // with the flag true.
                    restoreEmailFor(this@ChoiceFragment, url)
                    AnalyticsHolder.getAnalytics()?.clickedUnblockAccountOnChoiceFragment()
                }

            }
        )
        return accountView
    }

    private fun handleOtherAccountClick(fragment: ChoiceFragment, view: View) {
        fragment.callback?.onOtherAccountClicked()
        AnalyticsHolder.getAnalytics()?.clickedLoginOtherAccountOnChoiceFragment()
    }

    private fun handleSignupClick(fragment: ChoiceFragment, view: View) {
        fragment.callback?.onSignupClicked()
        AnalyticsHolder.getAnalytics()?.clickedSignupOnChoiceFragment()
    }

    private fun handleBackClick(fragment: ChoiceFragment, view: View) {
        fragment.activity?.onBackPressed()
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // With no app able to handle ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent)
    }

    private fun openExternalUrl(fragment: ChoiceFragment, s: String) {
        fragment.openUrl(s)
    }

    private fun restoreEmailFor(fragment: ChoiceFragment, url: String) {
        fragment.requestEmailRestore(url)
    }

    private fun requestEmailRestore(failUrl: String) {
        restoreHelper?.restoreEmail(failUrl, true)
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions.
     */
    fun getAuthorizedEmails() = authorizedEmails

    /**
     * This is null before onCreate and after a final destroy.
     */
    fun getCallback() = callback

    interface ChoiceFragmentCallback {
        fun onOtherAccountClicked()
        fun onAccountSelected(mailAccount: Account)
        fun onSignupClicked()
        fun onDestroy()
    }

    companion object {

        fun newInstance(
            accounts: ArrayList<Account>,
            isAccountLimitExceeded: Boolean,
            appIcon: Drawable?,
            authorizedEmails: ArrayList<String>
        ): ChoiceFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_ACCOUNTS, accounts)
            args.putBoolean(EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED, isAccountLimitExceeded)
            // The drawable is converted to a Bitmap so it can go into the Bundle as a Parcelable;
            // a null drawable stores null.
            args.putParcelable(EXTRA_APP_ICON, appIcon?.toBitmap())
            args.putSerializable(EXTRA_AUTHORIZED_EMAILS, authorizedEmails)
            val fragment = ChoiceFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * These keys are shared by newInstance, handleArguments and the arguments update in
         * onLoginClicked.
         */
        private const val EXTRA_ACCOUNTS = "extra_accounts"
        private const val EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED = "extra_is_account_limit_exceeded"
        private const val EXTRA_APP_ICON = "extra_app_icon"
        private const val EXTRA_AUTHORIZED_EMAILS = "extra_authorized_emails"
    }
}
