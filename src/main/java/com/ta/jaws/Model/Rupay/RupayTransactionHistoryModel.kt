package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Keys come from SerializedName: renaming properties is harmless, but changing the annotation
 * strings breaks parsing.
 */
data class RupayTransactionHistoryModel(

        @field:SerializedName("Data")
        var ResponseData: String?,

        @field:SerializedName("Skey")
        var Decryptionkey: String?,

        @field:SerializedName("Info")
        var Info: String?,

        @field:SerializedName("Message")
        var Message: String,

        @field:SerializedName("Response_Code")
        var ResponseCode: String
)
