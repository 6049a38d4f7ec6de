package app.coroutine2

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

// Suspends until the registered handle resumes the continuation; the same handle is notified on cancellation.
suspend fun awaitCancellable(registrar: Call)
    = suspendCancellableCoroutine<Response> { continuation ->
    val cancellationHandle = CancellationHandle(registrar,continuation).also {
        // Registration happens first, so registrar holds the handle before any cancellation
        // callback reaches it.
        registrar.enqueue(it)
    }
    continuation.invokeOnCancellation(cancellationHandle)
}
