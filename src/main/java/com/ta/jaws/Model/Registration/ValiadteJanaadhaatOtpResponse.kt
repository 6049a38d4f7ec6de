/*
 * Holds a Gson-parsed OTP validation reply that carries an Info string and a nested MemberInfo
 * object on top of the four shared keys.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Gson fills MemberInfo from a nested JSON object, and the property stays null when that key is
 * absent.
 */
data class ValiadteJanaadhaatOtpResponse (
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var info: String?,
    @SerializedName("MemberInfo") var memberInfo: MemberInfo?,
)
