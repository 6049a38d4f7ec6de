package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Same keys as MerchantPaymentDetails; any key missing from the response leaves its property null.
 */
data class MerchantPaymentSummary(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Info")
    var merchantPaymentSummaryInfo:JSONObject?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
)
