/*
 * Holds a merchant payment-summary response; Gson binds the keys Data, Skey, Info, Message and
 * Response_Code to its properties.
 */
package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Info is typed as a JSONObject here rather than as a model class.
 */
data class MerchantPaymentSummary(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var merchantPaymentSummaryInfo:JSONObject?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
)
