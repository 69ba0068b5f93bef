package ru.pelraro.credentialsexchanger.data.entity

import java.io.Serializable

/** [type] is the account's kind ("mail", "vk", ...); [unblockUrl] is set for a blocked account. */
class Account(
    val type: String,
    val login: String,
    val avatarUrl: String? = null,
    val unblockUrl: String? = null
) : Serializable {
    var authorized = false
}
