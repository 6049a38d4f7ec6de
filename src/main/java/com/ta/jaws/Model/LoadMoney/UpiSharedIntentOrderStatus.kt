package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from SerializedName, not property names; a missing Message or Response_Code still
 * arrives as null.
 */
data class UpiSharedIntentOrderStatus(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Message")
    var Message: String,
    @SerializedName("Response_Code")
    var ResponseCode: String
)
