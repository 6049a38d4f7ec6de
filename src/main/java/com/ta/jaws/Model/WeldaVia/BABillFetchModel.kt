package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Same envelope keys as the beneficiary response, without an Info list.
 */
data class BABillFetchModel(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?
)
