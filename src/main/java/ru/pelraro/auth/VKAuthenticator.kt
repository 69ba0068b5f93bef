package ru.pelraro.auth

/** Stand-in for the VK sign-in SDK, which is not part of this project: nothing signs in, so there is no current account. */
class VKAuthenticator {

    class VKAccount(private val accessToken: String) {
        fun getAccessToken(): String = accessToken
    }

    companion object {
        fun getCurrentAccount(): VKAccount? = null
    }
}
