package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * Gson binds each property to the JSON key in its SerializedName, so renaming a property leaves
 * the wire format unchanged.
 */
data class RPPencrptResponse(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("EncData")
    var EncData: String?
)
