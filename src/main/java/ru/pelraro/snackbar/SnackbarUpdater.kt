/*
 * Snackbar operations driven by SnackbarParams. hideSnackbar has an empty default body, so
 * implementations may skip it.
 */
package ru.pelraro.snackbar

interface SnackbarUpdater {
    fun updateSnackbar(params: SnackbarParams)
    fun showSnackbar(params: SnackbarParams): Boolean
    fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams)
    fun hideSnackbar(params: SnackbarParams) {}
}
