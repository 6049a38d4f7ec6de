/*
 * Bridges an OkHttp Call to a suspended coroutine. One object serves as the call's Callback and as
 * the (Throwable?) -> Unit cancellation handler, so a response or failure resumes the coroutine,
 * and cancelling the coroutine cancels the call.
 */
package app.coroutine2

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the continuation with the call's response or failure, and cancels the call when the coroutine is cancelled. */
class CancellationHandle(private val call: Call, private val continuation: CancellableContinuation<Response>) : Callback, (Throwable?) -> Unit {
    /**
     * The response is handed over unclosed, so the resumed caller owns its body.
     */
    override fun onResponse(call: Call, response: Response) = continuation.resume(response)

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled call fails too; the continuation is already cancelled then.
        if (!call.isCanceled()) continuation.resumeWithException(e)
    }

    /**
     * The cause is ignored, so any cancellation cancels the call.
     */
    override fun invoke(cause: Throwable?) = call.cancel()
}
