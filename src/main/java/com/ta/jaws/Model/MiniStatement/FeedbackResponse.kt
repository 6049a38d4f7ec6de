/*
 * Gson maps a feedback response envelope here, with Info typed Any? so any JSON shape fits.
 */
package com.ta.jaws.Model.MiniStatement

import com.google.gson.annotations.SerializedName

/**
 * Every parameter lacks a default, so Kotlin construction needs all five.
 */
data class FeedbackResponse(
    @SerializedName("Data")
    var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message:String?,
    @SerializedName("Info")
    var info:Any?,
)
