/*
 * Answers whether the device has an active network that reports itself connected, by asking the
 * system ConnectivityManager.
 */
package com.ta.jaws.Utils

import android.content.Context
import android.net.ConnectivityManager

object Utils {

    /** True when the device has a connected network. */
    @JvmStatic
    fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, the safe call yields null and the comparison gives
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
