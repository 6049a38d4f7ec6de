package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Uses the same four keys, and field order does not affect Gson's key matching.
 */
data class RupayGeneratePINResponseModel(
    @SerializedName("Data")
    var ResponseData : String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,

    @SerializedName("Message")
    var Message:String?,

    @SerializedName("Response_Code")
    var ResponseCode :String?
)
