/*
 * Holds one Context, null until install runs; only install can set it, and each later call
 * replaces the previous value.
 */
package installer

import android.content.Context

/**
 * Keeps the context GlobalClass installs at startup, so code without a context of its own can
 * reach the application later.
 */
object ContextInstaller {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun install(context: Context) {
        this.context = context
    }
}
