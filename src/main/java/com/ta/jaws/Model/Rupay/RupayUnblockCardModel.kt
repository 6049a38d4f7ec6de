/*
 * Gson reads Data, Skey, Message and Response_Code into this holder by annotated key name; unlike
 * the address models, it has no Info field.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayUnblockCardModel(

        @field:SerializedName("Data")
        var responseData: String?,

        @field:SerializedName("Skey")
        var decryptionkey: String?,

        @field:SerializedName("Message")
        var message: String,

        @field:SerializedName("Response_Code")
        var responseCode: String
)
