/*
 * Gson maps Data, Skey, Message and Response_Code onto this holder by annotated key; here every
 * field is nullable, including Message and Response_Code.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayUpdateLimitsResponseModel(

        @field:SerializedName("Data")
        var responseData: String?,

        @field:SerializedName("Skey")
        var decryptionkey: String?,

        @field:SerializedName("Message")
        var message: String?,

        @field:SerializedName("Response_Code")
        var responseCode: String?
)
