package ru.pelraro.portal.app.adapter.web

import android.accounts.AccountManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/** Gets the signed-in account's web session cookie (session/cookie) and sets it in the web view's CookieManager. */
@LogConfig(logTag = "WebSessionCookieProvider")
class WebSessionCookieProvider(context: Context) {

    private val context = context.applicationContext
    private val log = Log.getLog(WebSessionCookieProvider::class)

    fun getCookie(onSuccess: () -> Unit, onFail: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val manager = AccountManager.get(context)
                val token = manager.getAccountsByType(NetworkCommand.ACCOUNT_TYPE)
                    .firstNotNullOfOrNull { manager.peekAuthToken(it, NetworkCommand.TOKEN_TYPE) }
                    ?: throw IllegalStateException("No signed-in account")
                val service = Locator.locate(context, NetworkServiceFactory::class.java).create()
                val response = service.post("session/cookie", token, emptyMap())
                if (!response.isSuccessful) {
                    throw IllegalStateException("session/cookie answered " + response.code)
                }
                val json = response.json
                main.post {
                    CookieManager.getInstance().setCookie(service.baseUrl,
                        json.getString("name") + "=" + json.getString("value") + "; domain=" + json.getString("domain"))
                    onSuccess()
                }
            } catch (e: Exception) {
                log.e("Session cookie request failed", e)
                main.post { onFail() }
            }
        }.start()
    }
}
