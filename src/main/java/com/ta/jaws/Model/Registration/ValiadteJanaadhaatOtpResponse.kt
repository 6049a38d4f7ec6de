package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Info must arrive as text and MemberInfo as a JSON object, or parsing fails.
 */
data class ValiadteJanaadhaatOtpResponse (
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var Info: String?,
    @SerializedName("MemberInfo") var MemberInfo: MemberInfo?,
)
