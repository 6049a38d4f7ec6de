/*
 * Carries a wallet credit reply as Gson parses it: response code and message, the Data and Skey
 * strings, a balance and a transaction ID, all nullable strings.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

data class InsertWalletCreditResponse(
    @field:SerializedName("Data")
    var responseData: String?,

    @field:SerializedName("Skey")
    var decryptionkey: String?,

    @field:SerializedName("Response_Code")
    var responseCode: String?,

    @field:SerializedName("Message")
    var message: String?,

    @field:SerializedName("Balance")
    var balance: String?,

    @field:SerializedName("TrxnID")
    var trxnID: String?
)
