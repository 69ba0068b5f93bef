/*
 * Plain holder that exposes an already built Config as a DTOConfiguration.
 */
package ru.pelraro.mailapp

class DTOConfigurationImpl(override val config: DTOConfiguration.Config) : DTOConfiguration
