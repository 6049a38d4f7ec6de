package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Same key mapping as AltenorElectricityBillFetch; Data, Skey, Response_Code, Message, Info all
 * nullable.
 */
data class AltenorElectricityBillPaymentResponse(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var info: JSONObject?
)
