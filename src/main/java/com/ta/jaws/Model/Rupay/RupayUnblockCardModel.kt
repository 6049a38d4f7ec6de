package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * No Info key here, so Gson drops any such field in the response.
 */
data class RupayUnblockCardModel(

        @field:SerializedName("Data")
        var ResponseData: String?,

        @field:SerializedName("Skey")
        var Decryptionkey: String?,

        @field:SerializedName("Message")
        var Message: String,

        @field:SerializedName("Response_Code")
        var ResponseCode: String
)
