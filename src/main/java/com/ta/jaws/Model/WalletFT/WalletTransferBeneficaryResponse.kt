package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Info is null, not an empty list, when the key is absent.
 */
data class WalletTransferBeneficaryResponse(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var walletTransferBeneficaryInfo : ArrayList<WalletTransferBeneficaryInfo>?


)
