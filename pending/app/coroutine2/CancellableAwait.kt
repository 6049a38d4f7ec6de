package app.coroutine2

import kotlinx.coroutines.suspendCancellableCoroutine
import mf.d0_2
import mf.e_2

// Suspends until the registered handle resumes the continuation; the same handle is notified on cancellation.
suspend fun awaitCancellable(registrar: e_2)
    = suspendCancellableCoroutine<d0_2> { continuation ->
    val cancellationHandle = CancellationHandle(registrar,continuation).also {
        // Registration happens first, so registrar holds the handle before any cancellation
        // callback reaches it.
        registrar.A0(it)
    }
    continuation.invokeOnCancellation(cancellationHandle)
}
