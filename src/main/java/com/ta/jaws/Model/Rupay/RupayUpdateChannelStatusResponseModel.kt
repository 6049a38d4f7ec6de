/*
 * Gson maps Data, Skey, Message and Response_Code onto this holder by annotated key; only the Data
 * and Skey fields are declared nullable.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayUpdateChannelStatusResponseModel(

        @field:SerializedName("Data")
        var responseData: String?,

        @field:SerializedName("Skey")
        var decryptionkey: String?,

        @field:SerializedName("Message")
        var message: String,

        @field:SerializedName("Response_Code")
        var responseCode: String

)
