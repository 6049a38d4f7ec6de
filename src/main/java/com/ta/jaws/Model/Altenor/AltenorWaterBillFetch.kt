/*
 * Holds a water bill fetch reply; Gson maps Data, Skey, Response_Code, Message and Info onto
 * properties.
 */
package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Keys missing from the reply leave the nullable properties null.
 */
data class AltenorWaterBillFetch(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var info: JSONObject?
)
