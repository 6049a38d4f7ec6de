/*
 * Holds the reply to an OTP resend, using the same Data, Skey, Message and Response_Code keys as
 * LoginResponse.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

data class ResendOtpResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?
)
