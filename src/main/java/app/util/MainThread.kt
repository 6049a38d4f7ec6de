/*
 * True only on the main thread; a thread without a Looper gets false.
 */
package app.util

import android.os.Looper

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
