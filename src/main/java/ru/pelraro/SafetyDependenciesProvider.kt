package ru.pelraro

import javax.inject.Inject
import javax.inject.Provider

/** Resolves injected providers for code that may run before the whole graph is ready. */
class SafetyDependenciesProvider @Inject constructor() {

    fun <T> resolve(provider: Provider<T>): T = provider.get()
}
