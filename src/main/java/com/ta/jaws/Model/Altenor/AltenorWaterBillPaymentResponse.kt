package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Keys match the other Altenor responses; each property is a nullable var.
 */
data class AltenorWaterBillPaymentResponse(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var info: JSONObject?
)
