/*
 * Holds a beneficiary wallet status reply, which Gson fills by matching each property to the JSON
 * key in its SerializedName annotation.
 */
package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null.
 */
data class BeneficaryWalletStatusResponse(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Mobilenumber") var mobileNumber: String?,
    @SerializedName("Name") var name: String?,
    @SerializedName("KYC") var kycStatus: String?
)
