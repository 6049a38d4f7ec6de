package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Info is an untyped JSONObject rather than a typed list. Every field may be null.
 */
data class WalletClosureInsertModel(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Info") var Info: JSONObject?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Response_Code") var ResponseCode: String?
)
