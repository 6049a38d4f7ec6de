package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Shares its four JSON keys and their Gson mapping with the change-PIN model.
 */
data class RupayForgotPINResponseModel(
    @SerializedName("Data")
    var ResponseData : String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,

    @SerializedName("Response_Code")
    var ResponseCode :String?,

    @SerializedName("Message")
    var Message:String?
)
