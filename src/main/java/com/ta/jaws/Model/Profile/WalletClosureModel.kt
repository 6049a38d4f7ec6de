package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Uses the same keys as WalletClosureInsertModel, and any field may be null.
 */
data class WalletClosureModel(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Info") var Info: JSONObject?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Response_Code") var ResponseCode: String?
)
