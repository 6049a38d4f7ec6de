/*
 * Holds a response envelope that Gson parses from JSON: a Data string, an Skey string, a response
 * code, a message, and a list of Info beneficiary entries.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every property is nullable, so any key absent from the JSON is left null rather than causing an
 * error.
 */
data  class WalletBankBenefiacryResponse(
     @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Info")
    var walletBankBenefiacryResponseInfo : ArrayList<WalletBankBenefiacryResponseInfo>?
)
