/*
 * Has the same fields as the save-address holder: Gson maps Data, Skey, Info, Message and
 * Response_Code onto these string fields by annotated key.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayUpdateAddressModel(

        @field:SerializedName("Data")
        var responseData: String?,

        @field:SerializedName("Skey")
        var decryptionkey: String?,

        @field:SerializedName("Info")
        var addressinfo: String?,

        @field:SerializedName("Message")
        var message: String,

        @field:SerializedName("Response_Code")
        var responseCode: String
)
