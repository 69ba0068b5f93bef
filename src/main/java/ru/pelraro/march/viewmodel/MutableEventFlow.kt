package ru.pelraro.march.viewmodel

/**
 * One-off events: each value set is handed once to the observers present.
 */
class MutableEventFlow<T> {

    private val observers = mutableListOf<(T) -> Unit>()

    var value: T? = null
        set(event) {
            field = event
            event?.let { e -> observers.toList().forEach { it(e) } }
        }

    fun observe(observer: (T) -> Unit) {
        observers.add(observer)
    }
}
