package ru.pelraro.auth

/**
 * Stand-in for the VK sign-in SDK, which is not part of this project: it holds the VK account a
 * sign-in set; without one there is no current account.
 */
class VKAuthenticator {

    class VKAccount(private val accessToken: String) {
        fun getAccessToken(): String = accessToken
    }

    companion object {
        @Volatile
        private var currentAccount: VKAccount? = null

        fun getCurrentAccount(): VKAccount? = currentAccount

        fun setCurrentAccount(account: VKAccount?) {
            currentAccount = account
        }
    }
}
