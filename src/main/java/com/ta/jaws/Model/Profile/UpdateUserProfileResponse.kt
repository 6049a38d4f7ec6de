package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

/**
 * Uses the bank-details response keys minus Notification_Count. Info is a list that is null when
 * the key is absent.
 */
data class UpdateUserProfileResponse(

    @SerializedName("Data")
    var ResponseData       : String?,
    @SerializedName("Skey")
    var Decryptionkey      : String?,
    @SerializedName("Info")
    var Info     : ArrayList<UpdateUserProfileInfo>?,
    @SerializedName("Message")
    var Message       : String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?

)
