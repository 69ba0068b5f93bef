package ru.pelraro.auth

/** Stand-in for the VK sign-in SDK, which is not part of this project: no account unless a caller sets one. */
class VKAuthenticator {

    class VKAccount(private val accessToken: String) {
        fun getAccessToken(): String = accessToken
    }

    companion object {
        var currentAccount: VKAccount? = null
    }
}
