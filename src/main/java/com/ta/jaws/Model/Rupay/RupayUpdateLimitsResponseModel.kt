package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Every field here is nullable, so Message and ResponseCode need null checks before use.
 */
data class RupayUpdateLimitsResponseModel(

        @field:SerializedName("Data")
        var ResponseData: String?,

        @field:SerializedName("Skey")
        var Decryptionkey: String?,

        @field:SerializedName("Message")
        var Message: String?,

        @field:SerializedName("Response_Code")
        var ResponseCode: String?
)
