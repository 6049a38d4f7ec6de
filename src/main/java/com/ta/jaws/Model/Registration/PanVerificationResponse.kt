/*
 * Holds the Gson-parsed reply to a PAN check, sharing the Data, Skey, Response_Code and Message
 * keys with the other responses.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Info is typed List<Any>, so Gson turns each JSON object element into a map and each number into
 * a Double.
 */
data class PanVerificationResponse (
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Name") var name: String?,
    @SerializedName("RRN") var rrn: String?,
    @SerializedName("Info") var info: List<Any>?
)
