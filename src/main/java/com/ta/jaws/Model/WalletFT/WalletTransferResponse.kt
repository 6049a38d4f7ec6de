package com.ta.jaws.Model.WalletFT

import com.google.gson.annotations.SerializedName

/**
 * Typed Any, Info deserializes into Gson maps, lists or primitives; check its shape before use.
 */
data class WalletTransferResponse(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var walletTransferInfo : Any?
)
