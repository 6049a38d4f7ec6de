package com.ta.jaws.Merchant.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Same envelope as other responses, but Info holds a list of MerchantInfo; it is null when absent.
 */
data class MerchantDetailsResponse(


    @SerializedName("Data")
 var ResponseData: String?,
    @SerializedName("Skey")
 var Decryptionkey: String?,
    @SerializedName("Info")
 var merchantInfo : ArrayList<MerchantInfo>?,
    @SerializedName("Message")
 var Message: String?,
    @SerializedName("Response_Code")
 var ResponseCode: String?

)
