/*
 * Holds the same five JSON keys and types as ClosureReqOTPValidateModel, as nullable var
 * properties.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Being a data class, equality and copy() are based on all five properties.
 */
data class ClosureReqResendOTP(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var info: JSONObject?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Response_Code")
    var responseCode: String?

)
