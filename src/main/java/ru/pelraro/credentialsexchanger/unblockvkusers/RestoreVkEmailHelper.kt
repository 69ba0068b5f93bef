/*
 * Opens a URL in whatever app handles a view intent, started from the given activity.
 * FLAG_ACTIVITY_NEW_TASK is added when newTask is true, so the target opens in a separate task.
 */
package ru.pelraro.credentialsexchanger.unblockvkusers

import android.app.Activity
import android.content.Intent
import android.net.Uri

class RestoreVkEmailHelper(private val activity: Activity) {

    fun restoreEmail(failUrl: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(failUrl))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
