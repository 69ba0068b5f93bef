package ru.pelraro.mailapp

/** A field the configuration cannot go without is absent (or null). */
class RequiredFieldException(val key: String) : Exception("Required field '$key' is absent")
