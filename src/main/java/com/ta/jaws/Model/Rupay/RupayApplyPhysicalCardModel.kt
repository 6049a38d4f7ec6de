package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; ResponseCode reads key "Response_Code" and Decryptionkey reads key
 * "Skey".
 */
data class RupayApplyPhysicalCardModel(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?
)
