/*
 * Maps JSON keys Data and Skey to two nullable string properties.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

data class samplemodel (
    @SerializedName("Data") val responseData: String?,
    @SerializedName("Skey") val decryptionkey: String?)
