/*
 * Login response that Gson maps from the Data, Skey, Response_Code and Message keys into nullable
 * string fields.
 */
package com.ta.jaws.Merchant.Model.Login

import com.google.gson.annotations.SerializedName

data class MerchantLoginResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Data")
    @Transient var Data: Any?


)
