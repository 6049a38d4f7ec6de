package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Keys match the other Altenor responses; each property is a nullable var.
 */
data class AltenorWaterBillPaymentResponse(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var Info: JSONObject?
)
