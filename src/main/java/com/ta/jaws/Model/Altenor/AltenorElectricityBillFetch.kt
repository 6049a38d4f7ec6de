package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * JSON keys Data, Skey, Response_Code and Message map to renamed fields; every field is nullable.
 */
data class AltenorElectricityBillFetch(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var Info: JSONObject?
)
