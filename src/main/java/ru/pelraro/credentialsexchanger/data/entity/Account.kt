package ru.pelraro.credentialsexchanger.data.entity

import java.io.Serializable

/**
 * An account offered for choice. [type] is the account's kind ("mail", "vk", ...); [unblockUrl] is
 * set for an account that must be unblocked before it can be used.
 */
class Account(
    val type: String,
    val login: String,
    val avatarUrl: String? = null,
    val unblockUrl: String? = null
) : Serializable {
    var authorized = false
}
