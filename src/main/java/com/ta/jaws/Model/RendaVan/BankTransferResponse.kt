package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

/**
 * Info is Any?, so Gson yields maps, lists or primitives depending on the JSON shape.
 */
data class BankTransferResponse(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("Info")
    var info: Any?

)
