package ru.pelraro.credentialsexchanger.unblockvkusers

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Sends a blocked account's owner to the page that restores (unblocks) its e-mail. */
class RestoreVkEmailHelper(private val activity: Activity) {

    /** [newTask] starts the restore page apart from the exchanger's task. */
    fun restoreEmail(failUrl: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(failUrl))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
