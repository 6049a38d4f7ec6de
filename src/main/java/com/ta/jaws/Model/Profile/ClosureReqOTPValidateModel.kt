/*
 * Maps a JSON response of "Data", "Skey", "Info", "Message" and "Response_Code" onto nullable
 * properties.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Every property is var, and Info is typed as org.json.JSONObject, not a plain string.
 */
data class ClosureReqOTPValidateModel(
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
