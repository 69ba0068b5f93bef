/*
 * Process-wide slot for an optional Analytics implementation, whose methods name user events on
 * the bind and choice screens. The field is volatile, so a value set on one thread is seen by
 * readers on others. null means no implementation is set.
 */
package ru.pelraro.credentialsexchanger.data

object AnalyticsHolder {

    interface Analytics {
        fun openedBindFragment()
        fun clickedLoginOnBindFragment()
        fun clickedSignupOnBindFragment()
        fun openedChoiceFragment()
        fun clickedLoginOtherAccountOnChoiceFragment()
        fun clickedSignupOnChoiceFragment()
        fun clickedLoginAccountOnChoiceFragment()
        fun clickedSettingsAccountOnChoiceFragment()
        fun clickedUnblockAccountOnChoiceFragment()
    }

    @Volatile
    private var analytics: Analytics? = null

    @JvmStatic
    fun getAnalytics() = analytics

    @JvmStatic
    fun setAnalytics(analytics: Analytics?) {
        this.analytics = analytics
    }
}
