package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by JSON key, not property name: "Skey" sets Decryptionkey and "Data" sets
 * ResponseData.
 */
data class RupayVerifySecurityResponseModel(

    @SerializedName("Data")
    var ResponseData: String?,

    @SerializedName("Skey")
    var Decryptionkey: String?,

    @SerializedName("Info")
    var Info: ArrayList<RupayVerifySecInfo>?,

    @SerializedName("Response_Code")
    var ResponseCode: String?,

    @SerializedName("Message")
    var Message: String?

)
