package ru.pelraro.config

/** Settings of the dark rendering ("darkosha") of message bodies. */
data class DarkoshaConfig(val isEnabled: Boolean)
