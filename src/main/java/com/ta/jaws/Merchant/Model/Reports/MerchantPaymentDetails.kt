package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class MerchantPaymentDetails(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Info")
    var merchantPaymentDetailsInfo:JSONObject?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
)
