package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this without calling the constructor, so Kotlin's parameter null checks never run.
 */
data class RupayUpdateChannelStatusResponseModel(

        @field:SerializedName("Data")
        var ResponseData: String?,

        @field:SerializedName("Skey")
        var Decryptionkey: String?,

        @field:SerializedName("Message")
        var Message: String,

        @field:SerializedName("Response_Code")
        var ResponseCode: String

)
