/*
 * Maps Data, Skey, Message and Response_Code, where Data and Skey are nullable but message and
 * responseCode are typed non-null.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayBlockPermanentResponseModel(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Message")
    var message: String,
    @SerializedName("Response_Code")
    var responseCode: String
)
