/*
 * Listener stored in SnackbarParams.dismissCallback, with one dismissal hook.
 */
package ru.pelraro.snackbar

interface SnackbarAdapterCallback {
    fun onDismissed()
}
