/*
 * Holds a login string and a signup-prepare response process-wide, behind static accessors. Both
 * fields are volatile, so a write on one thread is seen by later reads on other threads.
 */
package ru.pelraro.auth.bind

import kotlin.jvm.JvmStatic

import ru.pelraro.registration.request.SignupPrepareRequest

object SocialLoginInfoHolder {
    @Volatile
    private var login: String?= null

    @Volatile
    private var response: SignupPrepareRequest.Response? = null

    @JvmStatic
    fun setResponse(response: SignupPrepareRequest.Response?) {
        this.response = response
    }

    @JvmStatic
    fun getResponse(): SignupPrepareRequest.Response? {
        return response
    }

    @JvmStatic
    fun setLogin(login: String?) {
        this.login = login
    }

    @JvmStatic
    fun getLogin(): String? {
        return login
    }

    /**
     * This is true whenever a login is stored, whether or not a response is set.
     */
    @JvmStatic
    fun hasLogin(): Boolean {
        return login != null
    }

    @JvmStatic
    fun clear() {
        login = null
        response = null
    }
}
