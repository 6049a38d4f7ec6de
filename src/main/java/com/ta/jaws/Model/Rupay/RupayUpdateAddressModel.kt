package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayUpdateAddressModel(

        @field:SerializedName("Data")
        var ResponseData: String?,

        @field:SerializedName("Skey")
        var Decryptionkey: String?,

        @field:SerializedName("Info")
        var Addressinfo: String?,

        @field:SerializedName("Message")
        var Message: String,

        @field:SerializedName("Response_Code")
        var ResponseCode: String
)
