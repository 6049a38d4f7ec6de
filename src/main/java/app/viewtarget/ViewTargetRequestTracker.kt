@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewtarget

import android.view.View
import app.util.isMainThread
import coil.request.ImageResult
import coil.request.ViewTargetRequestDelegate
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewTargetRequestTracker(private val view: View) : View.OnAttachStateChangeListener {

    private var request: ViewTargetRequest? = null
    private var job: Job? = null
    private var delegate: ViewTargetRequestDelegate? = null
    private var attached = false

    /** Cancels any pending job and clears the current [ViewTargetRequestDelegate] on the main thread. */
    @Synchronized
    fun dispose() {
        job?.cancel()
        // Main.immediate runs the clearing at once when already on the main thread; from any other
        // thread it is posted and runs later.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            replaceDelegate(null)
        }
        request = null
    }

    /**
     * Reuses the current request if the view was re-attached and this runs on the main thread;
     * otherwise cancels the pending job and creates a new request.
     */
    @Synchronized
    fun restartRequest(deferred: Deferred<ImageResult>): ViewTargetRequest {
        val request = request
        // A request is reused only on the main thread and only after an attach since the last
        // restart. Clearing attached means the next call builds a fresh request unless another
        // attach happens first.
        return if (request != null && isMainThread() && attached) {
            attached = false
            request.restart(deferred)
            request
        } else {
            job?.cancel()
            job = null
            ViewTargetRequest(view, deferred).also { this.request = it }
        }
    }

    fun replaceDelegate(delegate: ViewTargetRequestDelegate?) {
        // dispose() is called on the outgoing delegate before it is replaced, so at most one delegate is
        // held at a time.
        this.delegate?.dispose()
        this.delegate = delegate
    }

    override fun onViewAttachedToWindow(v: View) {
        // An attach with no delegate leaves attached false, so it never enables reuse.
        val delegate = delegate ?: return
        attached = true
        delegate.restart()
    }

    override fun onViewDetachedFromWindow(v: View) {
        delegate?.dispose()
    }
}
