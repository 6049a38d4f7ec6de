/*
 * Builds a coroutine from a function that takes a receiver and a continuation, and lets a
 * continuation be routed through its dispatcher when it has one. The file-level suppression lets
 * this code use internal members of the Kotlin coroutine runtime. createCoroutineUnintercepted
 * picks one of two small continuation classes based on the completion's context. Each class runs
 * the block on its first resume and hands back the result on its second. intercepted() then wraps
 * a ContinuationImpl with the context's interceptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.throwOnFailure

/**
 * Creates a coroutine that runs [block] with [receiver] and resumes [completion], without intercepting it.
 * A block that already is a continuation implementation creates the coroutine itself.
 */
internal fun <R, T> createCoroutineUnintercepted(
    block: (R, Continuation<T>) -> Any?,
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The completion goes through the runtime's creation hook, and the continuation that comes
    // back is the one used from here on.
    val completion: Continuation<Any?> = probeCoroutineCreated(completion as Continuation<Any?>)
    if (block is BaseContinuationImpl) {
        return (block as BaseContinuationImpl).create(receiver, completion)
    }
    val context = completion.context
    // RestrictedContinuationImpl accepts only EmptyCoroutineContext, so any other context needs
    // ContinuationImpl, which keeps the context and can be intercepted.
    return if (context === EmptyCoroutineContext) {
        return UninterceptedCoroutine(completion, block, receiver)
    } else {
        InterceptedCoroutine(completion, context, block, receiver)
    }

}

private class UninterceptedCoroutine<R, T>(
    completion: Continuation<Any?>,
    private val block: (R, Continuation<T>) -> Any?,
    private val receiver: R
) : RestrictedContinuationImpl(completion) {
    /**
     * 0 means the block has not run, 1 means it is waiting for its result, and 2 means the
     * coroutine has finished.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Example: the first resume moves label from 0 to 1 and runs the block. If the block
        // suspends, the next resume moves label to 2 and returns the value it received. A third
        // resume throws.
        return when (label) {
            0 -> {
                label = 1
                // A failure passed into resume is rethrown here, so the block never runs on a
                // failed start.
                result.throwOnFailure()
                block(receiver, this as Continuation<T>) // run block
            }
            1 -> {
                label = 2
                result.throwOnFailure()
                result.getOrNull()
            }
            else -> error("This coroutine had already completed")
        }
    }
}

/**
 * Same state machine as UninterceptedCoroutine, but built on ContinuationImpl so that it carries
 * the given context.
 */
private class InterceptedCoroutine<R, T>(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (R, Continuation<T>) -> Any?,
    private val receiver: R
) : ContinuationImpl(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.throwOnFailure()
                block(receiver, this as Continuation<T>) // run block
            }
            1 -> {
                label = 2
                result.throwOnFailure()
                result.getOrNull()
            }
            else -> error("This coroutine had already completed")
        }
    }
}

// Returns the intercepted continuation when this is a ContinuationImpl, otherwise this continuation itself.
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
