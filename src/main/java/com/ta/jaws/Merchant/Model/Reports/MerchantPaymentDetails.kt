/*
 * Holds a merchant payment-details response, with Gson mapping each JSON key named in
 * SerializedName to a property.
 */
package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * All five properties are nullable and mutable, so an absent key leaves that property null.
 */
data class MerchantPaymentDetails(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var merchantPaymentDetailsInfo:JSONObject?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
)
