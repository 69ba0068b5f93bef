/*
 * Reports test mode; as written, it always returns false.
 */
package ru.pelraro.credentialsexchanger.data

object GeneralHolder {
    @JvmStatic
    fun isTest() = false
}
