package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability: a missing key leaves null even in non-null String
 * properties, and the UPIQRstring default is not applied.
 */
data class UpiSharedIntentInsertLog(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Channel")
    var Channel: String,
    @SerializedName("Message")
    var Message: String,
    @SerializedName("OrderID")
    var OrderID: String,
    @SerializedName("Response_Code")
    var ResponseCode: String,
    @SerializedName("SignValue")
    var SignValue: String,
    @SerializedName("UPIQRstring")
    var UPIQRstring: String?=null
)
