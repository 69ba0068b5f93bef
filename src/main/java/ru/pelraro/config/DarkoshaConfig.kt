/*
 * Immutable holder for a single enabled flag, built by DTOConfigurationMapper.
 */
package ru.pelraro.config

data class DarkoshaConfig(val isEnabled: Boolean)
