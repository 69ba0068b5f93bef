/*
 * Contract for a one-way conversion from a value of type F to a value of type T.
 */
package ru.pelraro.config.dto

interface DTOMapper<F, T> {
    fun map(from: F): T
}
