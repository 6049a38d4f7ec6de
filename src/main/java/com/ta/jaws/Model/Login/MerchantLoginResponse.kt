/*
 * Models a merchant login reply whose "Info" key holds an array of MerchantData entries.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * A missing "Info" array leaves merchantdata null rather than empty.
 */
data class MerchantLoginResponse (
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var merchantdata: ArrayList<MerchantData>?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Response_Code")
    var responseCode: String?
)
