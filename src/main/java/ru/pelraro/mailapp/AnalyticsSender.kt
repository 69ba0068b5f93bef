package ru.pelraro.mailapp

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

/** Sends configuration parsing events to the app's analytics. */
class AnalyticsSender(private val context: Context) {
    fun sendParsingConfigError(key: String?, reason: String, result: String) {
        MailAppDependencies.analytics(context).sendParsingConfigError(key, reason, result)
    }
}
