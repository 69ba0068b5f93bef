package ru.pelraro.credentialsexchanger.unblockvkusers

/** Implemented by the activity that hosts the account choice. */
interface RestoreVkEmailHelperHolder {
    fun provideRestoreVkEmailHelper(): RestoreVkEmailHelper?
}
