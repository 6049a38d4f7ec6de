package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Uses the same Data, Skey, Response_Code and Message keys, and absent keys stay null.
 */
data class RupayChangePINResponseModel(
    @SerializedName("Data")
    var ResponseData : String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,

    @SerializedName("Response_Code")
    var ResponseCode :String?,

    @SerializedName("Message")
    var Message:String?
)
