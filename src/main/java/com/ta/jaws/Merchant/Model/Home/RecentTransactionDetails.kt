/*
 * Response model that Gson fills from the JSON keys named in each annotation. It holds the Data
 * payload, the Skey value, an Info object, a message and a response code. Keys missing from the
 * JSON leave their field null.
 */
package com.ta.jaws.Merchant.Model.Home

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class RecentTransactionDetails(


    @SerializedName("Data")
 var responseData: String?,
    @SerializedName("Skey")
 var decryptionkey: String?,
    @SerializedName("Info")
 var recentTransactionDetailsInfo : JSONObject?,
    @SerializedName("Message")
 var message: String?,
    @SerializedName("Response_Code")
 var responseCode: String?

)
