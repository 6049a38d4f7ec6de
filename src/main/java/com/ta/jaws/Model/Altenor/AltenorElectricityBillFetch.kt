/*
 * Holds an electricity bill fetch reply, with Gson mapping each capitalised JSON key onto a
 * property.
 */
package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Every property is a nullable var, so a key absent from the reply leaves it null.
 */
data class AltenorElectricityBillFetch(
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("Info") var info: JSONObject?
)
