package com.ta.jaws.Model.MiniStatement

import com.google.gson.annotations.SerializedName

/**
 * Unlike FeedbackResponse, ResponseCode and Message are non-null with no defaults.
 */
data class ReportFraudResponse(
    @SerializedName("Data")
    var ResponseData:String?,
    @SerializedName("Skey")
    var Decryptionkey:String?,
    @SerializedName("Response_Code")
    var ResponseCode:String,
    @SerializedName("Message")
    var Message:String,
    @SerializedName("Info")
    var Info:Any? ,
)
