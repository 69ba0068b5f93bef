/*
 * Asks the server for the signed-in account's web session cookie and sets it in the WebView
 * CookieManager under the API base address. The caller learns only success or failure.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.webkit.CookieManager
import ru.pelraro.network.postAsSignedIn

class WebSessionCookieProvider(context: Context) {

    private val context = context.applicationContext

    fun getCookie(onSuccess: () -> Unit, onFail: () -> Unit) {
        postAsSignedIn(context, "session/cookie", emptyMap(), { service, json ->
            Pair(service.baseUrl, json.getString("name") + "=" + json.getString("value") + "; domain=" + json.getString("domain"))
        }, { (url, cookie) ->
            CookieManager.getInstance().setCookie(url, cookie)
            onSuccess()
        }, { onFail() })
    }
}
