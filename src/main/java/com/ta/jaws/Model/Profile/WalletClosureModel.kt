/*
 * Matches WalletClosureInsertModel field for field: the same five JSON keys, all nullable and
 * mutable, with Info held as an org.json JSONObject.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class WalletClosureModel(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Info") var info: JSONObject?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Response_Code") var responseCode: String?
)
