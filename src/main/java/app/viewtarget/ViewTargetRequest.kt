/*
 * The job field is volatile, so a job set by restart on one thread is seen by reads on any other.
 */
package app.viewtarget

import android.view.View
import coil.request.ImageResult
import kotlinx.coroutines.Deferred

/** The image request running for a view; a restart hands it the new job. */
internal class ViewTargetRequest(private val view: View, @Volatile var job: Deferred<ImageResult>) {
    fun restart(job: Deferred<ImageResult>) {
        this.job = job
    }
}
