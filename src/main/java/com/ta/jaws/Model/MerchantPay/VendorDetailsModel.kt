package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

data class VendorDetailsModel(
   @SerializedName("Data")
   var ResponseData:String?,
    @SerializedName("Skey")
    var Decryptionkey:String?,
    @SerializedName("Response_Code")
    var ResponseCode: String? = null,
    @SerializedName("Message")
    var Message            : String? = null,
    @SerializedName("Info")
    var info               : String? = null,
)
