/*
 * Runs a suspend block at once in the calling thread, without going through a dispatcher, and then
 * routes its outcome. startUndispatched hands the value or the exception to a completion
 * continuation. runUndispatched completes a ScopeCoroutine and returns its final state to the
 * caller when it can. Both compare against COROUTINE_SUSPENDED to tell a block that suspended from
 * one that finished synchronously.
 */
@file:JvmName("CoroutineStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts [block] in the current thread without dispatching and delivers
 * its result or failure to [completion].
 */
internal fun <R, T> startUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // Lets coroutine debug probes wrap completion; every resumption below goes through the
    // returned cont.
    val cont = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        // Puts the context's thread-local elements in place for the synchronous part; the finally
        // block restores the caller's values even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, cont)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the continuation, not to the
        // caller.
        cont.resumeWithException(e)
        return
    }
    // When the block suspends, it resumes cont itself later, so nothing is delivered here.
    if (result === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST") cont.resume(result as T)
}

/**
 * Runs [block] in the current thread as the body of [scope]; returns its final
 * value, or [COROUTINE_SUSPENDED] when the scope has not completed yet.
 */
internal fun <T, R> runUndispatched(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // COMPLETING_WAITING_CHILDREN means children are still running, so the final state comes later
    // and the caller sees COROUTINE_SUSPENDED.
    val state = scope.makeCompletingOnce(result)
    if (state !== COMPLETING_WAITING_CHILDREN) {
        // A failed scope rethrows its cause to the caller instead of returning a value.
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState()
    }
    return COROUTINE_SUSPENDED
}
