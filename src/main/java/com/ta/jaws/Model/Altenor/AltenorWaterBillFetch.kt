package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Water bill fetch uses the same keys; all five properties accept null.
 */
data class AltenorWaterBillFetch(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var Info: JSONObject?
)
