package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Same key mapping as AltenorElectricityBillFetch; Data, Skey, Response_Code, Message, Info all
 * nullable.
 */
data class AltenorElectricityBillPaymentResponse(
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("Info") var Info: JSONObject?
)
