package com.ta.jaws.Merchant.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from SerializedName; Response_Code is kept as a string, not a number.
 */
data class MerchantLoginResponse(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Data")
    var Data: Any?


)
