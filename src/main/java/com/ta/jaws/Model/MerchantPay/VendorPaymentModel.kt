package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

/**
 * Same "Data"/"Skey" envelope as VendorDetailsModel, but carries "UniqueID" where that one carries
 * "Info".
 */
data class VendorPaymentModel(
    @SerializedName("Data")
    var ResponseData:String?,
    @SerializedName("Skey")
    var Decryptionkey:String?,
    @SerializedName("Response_Code")
    var ResponseCode: String? = null,
    @SerializedName("Message")
    var Message            : String? = null,
    @SerializedName("UniqueID")
    var UniqueID               : String? = null,
)
