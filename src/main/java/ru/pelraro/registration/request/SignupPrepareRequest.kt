package ru.pelraro.registration.request

import java.io.Serializable

/** The sign-up preparation step of a social login. */
class SignupPrepareRequest {

    /** What the server prepared for the sign-up: the suggested login and the sign-up token. */
    class Response(val login: String?, val token: String?) : Serializable
}
