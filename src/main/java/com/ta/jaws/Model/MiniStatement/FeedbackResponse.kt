package com.ta.jaws.Model.MiniStatement

import com.google.gson.annotations.SerializedName

/**
 * Info is Any?, so Gson accepts any JSON shape; numbers arrive as Double.
 */
data class FeedbackResponse(
    @SerializedName("Data")
    var ResponseData:String?,
    @SerializedName("Skey")
    var Decryptionkey:String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message:String?,
    @SerializedName("Info")
    var Info:Any?,
)
