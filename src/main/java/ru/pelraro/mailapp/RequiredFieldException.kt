/*
 * Exception for an absent configuration key, with the key kept readable.
 */
package ru.pelraro.mailapp

class RequiredFieldException(val key: String) : Exception("Required field '$key' is absent")
