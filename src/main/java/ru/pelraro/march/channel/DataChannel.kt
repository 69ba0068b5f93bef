package ru.pelraro.march.channel

import android.os.Handler
import android.os.Looper

/**
 * Hands each posted value to its observers on the main thread.
 */
class DataChannel<T> {

    private val observers = mutableListOf<(T) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun observe(observer: (T) -> Unit) {
        observers.add(observer)
    }

    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observers.toList().forEach { it(value) }
        } else {
            mainHandler.post { post(value) }
        }
    }
}
