/*
 * Implemented by a host that can supply a RestoreVkEmailHelper, or null.
 */
package ru.pelraro.credentialsexchanger.unblockvkusers

interface RestoreVkEmailHelperHolder {
    fun provideRestoreVkEmailHelper(): RestoreVkEmailHelper?
}
