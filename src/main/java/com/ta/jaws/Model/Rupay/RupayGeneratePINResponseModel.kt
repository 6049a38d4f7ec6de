/*
 * Holds the JSON reply to PIN generation, with Gson reading Data, Skey, Message and Response_Code
 * into nullable strings.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayGeneratePINResponseModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Response_Code")
    var responseCode :String?
)
