/*
 * Holds the Gson-parsed reply to a bank-details update: the raw Data and Skey strings, a list of
 * info records, a message, a notification count and a response code.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

data class UpdateBankDetailsResponse(

    @SerializedName("Data")
    var responseData       : String?,
    @SerializedName("Skey")
    var decryptionkey      : String?,
    @SerializedName("Info")
    var updateBankDetailsInfo     : ArrayList<UpdateBankDetailsInfo>?,
    @SerializedName("Message")
    var message       : String?,
    @SerializedName("Notification_Count")
    var notificationCount: String?,
    @SerializedName("Response_Code")
    var responseCode: String?

)
