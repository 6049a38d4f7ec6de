package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Keys come from SerializedName, so renaming a property leaves the JSON mapping unchanged.
 */
data class RupayPhysicalCardStatusModel(
    @SerializedName("Data")
    var ResponseData : String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,

    @SerializedName("Message")
    var Message:String,

    @SerializedName("Response_Code")
    var ResponseCode :String
)
