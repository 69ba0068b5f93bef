package ru.pelraro.portal.features

import android.accounts.AccountManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/** Finds the signed-in account's cloud files by tag (cloud/files); the callback gets the files, or null and the error. */
@LogConfig(logTag = "LoadFileInfoFeature")
class LoadFileInfoFeature(context: Context) {

    private val context = context.applicationContext
    private val log = Log.getLog(LoadFileInfoFeature::class)

    data class FileInfo(val size: Long, val name: String, val path: String, val hash: String)

    fun loadFileInfo(tag: String, cb: (List<FileInfo>?, Any?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val manager = AccountManager.get(context)
                val account = manager.getAccountsByType(NetworkCommand.ACCOUNT_TYPE)
                    .firstOrNull { manager.peekAuthToken(it, NetworkCommand.TOKEN_TYPE) != null }
                    ?: throw IllegalStateException("No signed-in account")
                val response = Locator.locate(context, NetworkServiceFactory::class.java).create()
                    .post("cloud/files", manager.peekAuthToken(account, NetworkCommand.TOKEN_TYPE), NetworkCommand.params("tag", tag))
                if (!response.isSuccessful) {
                    throw IllegalStateException("cloud/files answered " + response.code)
                }
                val array = response.json.getJSONArray("files")
                val files = (0 until array.length()).map {
                    val json = array.getJSONObject(it)
                    FileInfo(json.getLong("size"), json.getString("name"), json.getString("path"), json.getString("hash"))
                }
                main.post { cb(files, null) }
            } catch (e: Exception) {
                log.e("Cloud file search failed", e)
                main.post { cb(null, e) }
            }
        }.start()
    }
}
