/*
 * Describes one beneficiary entry from the Info list of WalletTransferBeneficaryResponse, giving
 * the receiver's details, the last transaction, and the transfer limit and running total.
 */
package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

/**
 * Amounts, dates and limits are all kept as Strings, so callers must parse them before any
 * arithmetic or comparison.
 */
data class WalletTransferBeneficaryInfo(

    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,

    @SerializedName("ReceiverMobilenumber") val receiverMobilenumber : String?,
    @SerializedName("ReceiverName") val receiverName : String?,
    @SerializedName("LastTransaction") val lastTransaction : String?,
    @SerializedName("LastTransactionDate") val lastTransactionDate : String?,
    @SerializedName("MaxTransferLimit") val MaxTransferLimit : String?,
    @SerializedName("TotalTransfered") val TotalTransfered : String?

)
