/*
 * getInstance is the usual way in, opening the named file in MODE_PRIVATE. Getters read the file
 * directly, while putters only change the shared editor.
 */
package com.ta.jaws.Utils.Logical.Repository

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes one SharedPreferences file. Puts go to a single editor and are saved only when
 * commit() is called. An instance made with no preferences (the no-argument constructor) must not
 * be read or written.
 */
class SharedPrefManager(private val preferences: SharedPreferences? = null) {
    private val editor: SharedPreferences.Editor? = preferences?.edit()

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences!!.getBoolean(key, defValue)

    /**
     * Values put but not yet committed are not returned by the getters.
     */
    fun getString(key: String, defValue: String?): String? = preferences!!.getString(key, defValue)

    fun putString(key: String, value: String?) {
        editor!!.putString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor!!.putBoolean(key, value)
    }

    /**
     * Writes synchronously on the calling thread and returns true when the values were saved.
     */
    fun commit(): Boolean = editor!!.commit()

    companion object {
        fun getInstance(context: Context, prefName: String): SharedPrefManager =
            SharedPrefManager(context.getSharedPreferences(prefName, Context.MODE_PRIVATE))
    }
}
