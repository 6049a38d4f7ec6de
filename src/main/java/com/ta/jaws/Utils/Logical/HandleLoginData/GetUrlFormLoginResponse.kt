/*
 * Reads one URL from the login reply held in GlobalClass.loginData: the value stored under urlKey
 * in the array's first object, or null when the array is empty.
 */
package com.ta.jaws.Utils.Logical.HandleLoginData

import com.ta.jaws.Utils.GlobalClass

import org.json.JSONArray
import org.json.JSONObject

object GetUrlFormLoginResponse {

    // A JSONException (e.g. a missing key) reaches the caller unchanged.
    fun getURL(urlKey: String?): String? {
        // Throws NullPointerException if the login data has not been stored yet.
        val loginData: JSONArray = GlobalClass.loginData!!
        val length = loginData.length()
        var myUrl: String? = null
        for (i in 0 until length) {

            val obj: JSONObject = GlobalClass.loginData!!.getJSONObject(0)
            myUrl = obj.getString(urlKey)
        }
        StringBuilder().append("URL >>> ").append(myUrl)
        return myUrl
    }
}
