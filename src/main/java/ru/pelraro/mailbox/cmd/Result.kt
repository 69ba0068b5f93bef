package ru.pelraro.mailbox.cmd

sealed class Result<V, E> {
    class Success<V, E>(val value: V) : Result<V, E>()

    class Failure<V, E>(val error: E) : Result<V, E>()
}
