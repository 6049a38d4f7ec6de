/*
 * Gson fills this response from JSON by the serialized keys, so the Kotlin property names can
 * change freely.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must null-check each one.
 */
data class RPPencrptResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("EncData")
    var encData: String?
)
