package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys by the SerializedName strings, not the property names, so keys like Skey
 * and Response_Code must stay exact. Absent keys are left null.
 */
data class RupayCardGenerationResponseModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Response_Code")
    var responseCode :String?,

    @SerializedName("MaskedCard")
    var MaskedCard:String?,

    @SerializedName("CardHash")
    var CardHash:String?,

    @SerializedName("ReferenceNumber")
    var ReferenceNumber:String?,

    @SerializedName("CardNumber")
    var CardNumber:String?,

    @SerializedName("CardRef")
    var CardRef:String?,

    @SerializedName("ExpDate")
    var ExpDate:String?,

    @SerializedName("CardID")
    var CardID:String?
)
