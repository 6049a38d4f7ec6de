/*
 * Holds the four-field JSON reply to a PIN change, which Gson maps from the keys Data, Skey,
 * Response_Code and Message.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayChangePINResponseModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Response_Code")
    var responseCode :String?,

    @SerializedName("Message")
    var message:String?
)
