/*
 * Static helpers, callable from Java via @JvmStatic, that describe the device and the current
 * network.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment

class FeedbackFragment : BaseMailFragment() {

    companion object {
        @JvmStatic
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER.orEmpty()
            val model = Build.MODEL.orEmpty()
            // "Google" with "Pixel 7" gives "Google Pixel 7"; a model "google pixel" already
            // starts with the maker, ignoring case, so it is returned alone.
            return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getNetworkStatus(context: Context): String {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo
            val res = when {
                // No manager, no active network, or not connected all give "none"; any connected
                // type other than Wi-Fi is reported with the mobile string.
                info == null || !info.isConnected -> R.string.feedback_net_none
                info.type == ConnectivityManager.TYPE_WIFI -> R.string.feedback_net_wifi
                else -> R.string.feedback_net_mobile
            }
            return context.getString(res)
        }
    }
}
