/*
 * Holds the JSON reply to a forgotten-PIN request, with Gson matching Data, Skey, Response_Code
 * and Message to nullable properties.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayForgotPINResponseModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Response_Code")
    var responseCode :String?,

    @SerializedName("Message")
    var message:String?
)
