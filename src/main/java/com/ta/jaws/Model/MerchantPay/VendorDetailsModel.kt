/*
 * Gson fills this response envelope from the JSON keys Data, Skey, Response_Code, Message and
 * Info, all held as nullable strings.
 */
package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

/**
 * Data and Skey have no defaults, so Kotlin callers must pass both.
 */
data class VendorDetailsModel(
   @SerializedName("Data")
   var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("Response_Code")
    var responseCode: String? = null,
    @SerializedName("Message")
    var message            : String? = null,
    @SerializedName("Info")
    var info               : String? = null,
)
