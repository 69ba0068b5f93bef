/*
 * Runs one signed-in POST. The login is fixed on the caller's thread, then a new thread fetches
 * the token, builds a client, sends the request and runs read on the JSON. A main-looper Handler
 * carries onDone or onFail back.
 */
package ru.pelraro.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.network.service.NetworkService
import ru.pelraro.utils.Locator

/** Posts with the current account's token off the main thread; read's result or the error goes to the main thread. */
fun <T> postAsSignedIn(context: Context, method: String, params: Map<String, String>, read: (NetworkService, JSONObject) -> T,
                       onDone: (T) -> Unit, onFail: (Exception) -> Unit) {
    val main = Handler(Looper.getMainLooper())
    // This is read before the thread starts, so switching accounts afterwards does not change
    // which token this request uses.
    val login = CommonDataManager.getInstance(context).currentLogin
    Thread {
        try {
            val token = NetworkCommand.token(context, login) ?: throw IllegalStateException("No signed-in account")
            val service = Locator.locate(context, NetworkServiceFactory::class.java).create()
            val response = service.post(method, token, params)
            // Any non-2xx code, such as 401, becomes an exception here, so onFail sees it and read
            // never runs.
            if (!response.isSuccessful) {
                throw IllegalStateException(method + " answered " + response.code)
            }
            val result = read(service, response.json)
            main.post { onDone(result) }
        } catch (e: Exception) {
            main.post { onFail(e) }
        }
    }.start()
}
