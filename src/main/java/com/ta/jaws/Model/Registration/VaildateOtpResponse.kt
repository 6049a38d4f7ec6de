package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Only the four shared reply keys are mapped, and Gson ignores any others.
 */
data class VaildateOtpResponse (
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
)
