package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Info is untyped, so Gson fills its elements with maps, lists, strings or doubles.
 */
data class PanVerificationResponse (
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Name") var Name: String?,
    @SerializedName("RRN") var RRN: String?,
    @SerializedName("Info") var info: List<Any>?
)
