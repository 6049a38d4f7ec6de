/*
 * Gson maps a fraud-report response envelope here, with Info typed Any? so any JSON shape fits.
 */
package com.ta.jaws.Model.MiniStatement

import com.google.gson.annotations.SerializedName

/**
 * Response_Code and Message are declared non-null, unlike the other three fields.
 */
data class ReportFraudResponse(
    @SerializedName("Data")
    var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("Response_Code")
    var responseCode:String,
    @SerializedName("Message")
    var message:String,
    @SerializedName("Info")
    var info:Any? ,
)
