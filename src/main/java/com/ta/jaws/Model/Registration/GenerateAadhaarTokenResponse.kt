/*
 * Holds the Gson-parsed reply to an Aadhaar token request, filling each property from the JSON key
 * named in its @SerializedName annotation.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class GenerateAadhaarTokenResponse (
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("AADHAAR") var aadhaar: String?,
    @SerializedName("UID_Token") var uidtoken: String?,
    @SerializedName("RefNo") var referencenumber: String?,
)
