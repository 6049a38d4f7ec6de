/*
 * Models the reply to a wallet transfer, holding the status code, message, Data and Skey strings.
 */
package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

/**
 * Info is typed Any, so Gson yields a map, list or primitive to match the JSON.
 */
data class WalletTransferResponse(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var walletTransferInfo : Any?
)
