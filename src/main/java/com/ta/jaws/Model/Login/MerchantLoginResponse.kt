package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * "Info" becomes null when the key is absent and an empty list when it is an empty array.
 */
data class MerchantLoginResponse (
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Info")
    var merchantdata: ArrayList<MerchantData>?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?
)
