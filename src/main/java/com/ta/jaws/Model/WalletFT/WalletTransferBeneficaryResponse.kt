/*
 * Models the beneficiary list reply: a status code and message, plus an Info array that Gson turns
 * into WalletTransferBeneficaryInfo items.
 */
package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Info is null when the JSON has no Info key.
 */
data class WalletTransferBeneficaryResponse(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var walletTransferBeneficaryInfo : ArrayList<WalletTransferBeneficaryInfo>?


)
