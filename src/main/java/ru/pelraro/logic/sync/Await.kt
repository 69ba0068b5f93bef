package ru.pelraro.logic.sync

import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.mailbox.cmd.Observer
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

/** What a command future ended with. */
class AwaitedResult<T>(val result: Result<T?, Exception>)

/** Suspends until the future completes; an error or a cancel comes back as Result.Failure. */
suspend fun <T> ObservableFuture<T>.await(): AwaitedResult<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    observe(Schedulers.immediate(), object : Observer<T> {
        override fun onDone(result: T) = continuation.resume(AwaitedResult(Result.Success(result)))

        override fun onError(exception: Exception) = continuation.resume(AwaitedResult(Result.Failure(exception)))

        override fun onCancelled() =
            continuation.resume(AwaitedResult(Result.Failure(CancellationException("Command cancelled"))))
    })
}
