package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Mirrors ClosureReqOTPValidateModel; renaming a property is harmless, but changing a
 * SerializedName key leaves that field null.
 */
data class ClosureReqResendOTP(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Info")
    var Info: JSONObject?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?

)
