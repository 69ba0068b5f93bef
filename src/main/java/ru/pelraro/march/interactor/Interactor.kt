package ru.pelraro.march.interactor

import ru.pelraro.march.channel.DataChannel

/** Base of the interactors: the channels they publish through. */
abstract class Interactor {

    protected fun <T> createDataChannel(): DataChannel<T> = DataChannel()
}
