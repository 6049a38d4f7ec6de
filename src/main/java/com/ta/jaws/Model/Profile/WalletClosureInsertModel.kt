/*
 * Holds a Gson-mapped wallet-closure insert reply whose Info is typed as an org.json JSONObject
 * rather than a list; every property is nullable and mutable.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class WalletClosureInsertModel(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Info") var info: JSONObject?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Response_Code") var responseCode: String?
)
