package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data  class WalletBankBenefiacryResponse(
     @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Info")
    var walletBankBenefiacryResponseInfo : ArrayList<WalletBankBenefiacryResponseInfo>?
)
