/*
 * Loads the cloud file list for a tag through a signed-in request. cb gets either the parsed list
 * or the failure, never both.
 */
package ru.pelraro.portal.features

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.postAsSignedIn

class LoadFileInfoFeature(context: Context) {

    private val context = context.applicationContext

    data class FileInfo(val size: Long, val name: String, val path: String, val hash: String)

    fun loadFileInfo(tag: String, cb: (List<FileInfo>?, Any?) -> Unit) {
        postAsSignedIn(context, "cloud/files", NetworkCommand.params("tag", tag), { _, json ->
            val array = json.getJSONArray("files")
            (0 until array.length()).map {
                val file = array.getJSONObject(it)
                // getLong and getString throw on a missing field, so one bad entry fails the whole
                // load through cb's second argument.
                FileInfo(file.getLong("size"), file.getString("name"), file.getString("path"), file.getString("hash"))
            }
        }, { cb(it, null) }, { cb(null, it) })
    }
}
