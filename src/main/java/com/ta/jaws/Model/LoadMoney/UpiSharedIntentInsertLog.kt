/*
 * Gson maps this JSON response by its serialized keys; next to the Data and Skey pair it carries
 * channel, order, signature and result fields.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * Only Data, Skey and UPIQRstring are nullable, and only UPIQRstring defaults to null.
 */
data class UpiSharedIntentInsertLog(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Channel")
    var channel: String,
    @SerializedName("Message")
    var message: String,
    @SerializedName("OrderID")
    var orderID: String,
    @SerializedName("Response_Code")
    var responseCode: String,
    @SerializedName("SignValue")
    var signValue: String,
    @SerializedName("UPIQRstring")
    var uPIQRstring: String?=null
)
