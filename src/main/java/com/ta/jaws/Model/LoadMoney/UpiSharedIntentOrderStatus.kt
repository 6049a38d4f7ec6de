/*
 * Gson maps this JSON response by its serialized keys; only Data and Skey are nullable, while
 * Message and Response_Code are not.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

data class UpiSharedIntentOrderStatus(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Message")
    var message: String,
    @SerializedName("Response_Code")
    var responseCode: String
)
