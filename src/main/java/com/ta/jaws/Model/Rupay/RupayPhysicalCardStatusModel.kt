/*
 * Holds the Gson-parsed JSON reply for a physical card status check; unlike Data and Skey, Message
 * and Response_Code are typed as non-null.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayPhysicalCardStatusModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Message")
    var message:String,

    @SerializedName("Response_Code")
    var responseCode :String
)
