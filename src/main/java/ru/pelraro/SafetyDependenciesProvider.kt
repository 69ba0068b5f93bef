/*
 * Resolves a javax.inject Provider by calling its get on every call.
 */
package ru.pelraro

import javax.inject.Inject
import javax.inject.Provider

class SafetyDependenciesProvider @Inject constructor() {

    fun <T> resolve(provider: Provider<T>): T = provider.get()
}
