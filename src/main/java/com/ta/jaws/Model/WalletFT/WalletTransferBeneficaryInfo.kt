package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

/**
 * Limits, totals and dates arrive as nullable Strings; parse them before comparing or adding, and
 * expect null when absent.
 */
data class WalletTransferBeneficaryInfo(

    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,

    @SerializedName("ReceiverMobilenumber") val ReceiverMobilenumber : String?,
    @SerializedName("ReceiverName") val ReceiverName : String?,
    @SerializedName("LastTransaction") val LastTransaction : String?,
    @SerializedName("LastTransactionDate") val LastTransactionDate : String?,
    @SerializedName("MaxTransferLimit") val MaxTransferLimit : String?,
    @SerializedName("TotalTransfered") val TotalTransfered : String?

)
