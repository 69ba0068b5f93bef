/*
 * Holds a nullable login and token in a Serializable Response.
 */
package ru.pelraro.registration.request

import java.io.Serializable

class SignupPrepareRequest {

    class Response(val login: String?, val token: String?) : Serializable
}
