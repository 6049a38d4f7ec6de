/*
 * Maps a JSON response's Data, Skey, Message, RPIN and Response_Code keys onto properties with
 * different Kotlin names.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Only responseData and decryptionkey are nullable, while message, rpin and responseCode are typed
 * non-null.
 */
data class Rupay3DESResponseModel(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Message")
    var message: String,

    @SerializedName("RPIN")
    var rpin: String,

    @SerializedName("Response_Code")
    var responseCode: String
)
