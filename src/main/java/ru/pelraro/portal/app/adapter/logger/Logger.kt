/*
 * A single-method fun interface, so a Kotlin lambda taking one message can stand in for it.
 */
package ru.pelraro.portal.app.adapter.logger

fun interface Logger {
    fun log(message: String)
}
