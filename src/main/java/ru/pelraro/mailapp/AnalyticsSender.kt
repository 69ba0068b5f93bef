/*
 * Forwards configuration-parsing errors to the analytics object that MailAppDependencies returns
 * for the held context.
 */
package ru.pelraro.mailapp

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class AnalyticsSender(private val context: Context) {
    fun sendParsingConfigError(key: String?, reason: String, result: String) {
        MailAppDependencies.analytics(context).sendParsingConfigError(key, reason, result)
    }
}
