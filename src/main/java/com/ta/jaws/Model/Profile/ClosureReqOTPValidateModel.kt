package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Same fields as ClosureReqResendOTP; keys must match the JSON exactly, including Response_Code.
 */
data class ClosureReqOTPValidateModel(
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
