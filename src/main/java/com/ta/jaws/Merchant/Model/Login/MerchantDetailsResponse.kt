/*
 * Response model with the same keys as the home transaction response. The only difference is that
 * Info is read as a list of MerchantInfo entries.
 */
package com.ta.jaws.Merchant.Model.Login

import com.google.gson.annotations.SerializedName

data class MerchantDetailsResponse(


    @SerializedName("Data")
 var responseData: String?,
    @SerializedName("Skey")
 var decryptionkey: String?,
    @SerializedName("Info")
 var merchantInfo : ArrayList<MerchantInfo>?,
    @SerializedName("Message")
 var message: String?,
    @SerializedName("Response_Code")
 var responseCode: String?

)
