package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Uses the same Data, Skey, Response_Code and Message keys as LoginResponse, with no MessageRefID.
 */
data class ResendOtpResponse(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?
)
