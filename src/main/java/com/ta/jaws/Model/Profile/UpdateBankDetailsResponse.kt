package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by their SerializedName keys, and any missing key stays null.
 * Notification_Count arrives as a string.
 */
data class UpdateBankDetailsResponse(

    @SerializedName("Data")
    var ResponseData       : String?,
    @SerializedName("Skey")
    var Decryptionkey      : String?,
    @SerializedName("Info")
    var updateBankDetailsInfo     : ArrayList<UpdateBankDetailsInfo>?,
    @SerializedName("Message")
    var Message       : String?,
    @SerializedName("Notification_Count")
    var NotificationCount: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?

)
