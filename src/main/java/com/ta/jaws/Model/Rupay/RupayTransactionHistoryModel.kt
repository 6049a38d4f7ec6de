/*
 * Gson maps the JSON keys Data, Skey, Info, Message and Response_Code onto these string fields by
 * their annotated names; the first three are declared nullable.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayTransactionHistoryModel(

        @field:SerializedName("Data")
        var responseData: String?,

        @field:SerializedName("Skey")
        var decryptionkey: String?,

        @field:SerializedName("Info")
        var info: String?,

        @field:SerializedName("Message")
        var message: String,

        @field:SerializedName("Response_Code")
        var responseCode: String
)
