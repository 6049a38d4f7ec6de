package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

/**
 * Balance and TrxnID arrive as strings and are not parsed here. Absent keys stay null.
 */
data class InsertWalletCreditResponse(
    @field:SerializedName("Data")
    var ResponseData: String?,

    @field:SerializedName("Skey")
    var Decryptionkey: String?,

    @field:SerializedName("Response_Code")
    var ResponseCode: String?,

    @field:SerializedName("Message")
    var Message: String?,

    @field:SerializedName("Balance")
    var Balance: String?,

    @field:SerializedName("TrxnID")
    var TrxnID: String?
)
