/*
 * Maps an account-profile JSON response onto nullable properties: status fields, mobile number,
 * name, bank account holder, number, IFSC and bank name, and wallet balance.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

/**
 * WalletBalance is held as a String, so arithmetic needs an explicit parse. Only responseData and
 * decryptionkey are var; the others are read-only.
 */
data class UpdateBankDetailsInfo(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("AccountStatus")
    val AccountStatus: String?,
    @SerializedName("KycStatus")
    val KycStatus: String?,
    @SerializedName("Mobilenumber")
    val Mobilenumber: String?,
    @SerializedName("Name")
    val Name: String?,
    @SerializedName("PDBankAccountHolderName")
    val PDBankAccountHolderName: String?,
    @SerializedName("PDBankAccountNo")
    val PDBankAccountNo: String?,
    @SerializedName("PDBankIFSC")
    val PDBankIFSC: String?,
    @SerializedName("PDBankName")
    val PDBankName: String?,
    @SerializedName("WalletBalance")
    val WalletBalance: String?

)
