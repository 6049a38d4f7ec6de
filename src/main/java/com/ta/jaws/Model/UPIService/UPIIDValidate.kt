/*
 * Carries the UPI ID validation reply, which Gson fills from the JSON keys named in each
 * SerializedName annotation.
 */
package com.ta.jaws.Model.UPIService

import com.google.gson.annotations.SerializedName

data class UPIIDValidate (

    @SerializedName("Data") var responseData : String?,
    @SerializedName("Skey") var decryptionkey : String?,
    @SerializedName("Message") var message : String,
    @SerializedName("Response_Code") var responseCode : String,
    @SerializedName("Info") var info : String

)
