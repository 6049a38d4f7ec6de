/*
 * Holds the Gson-parsed reply to an OTP check, carrying only the four nullable keys that every
 * response here shares.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

data class VaildateOtpResponse (
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
)
