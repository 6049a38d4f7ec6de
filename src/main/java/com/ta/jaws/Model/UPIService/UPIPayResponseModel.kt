/*
 * Carries the UPI payment reply, using the same five JSON keys as UPIIDValidate, each bound by
 * Gson through its SerializedName annotation.
 */
package com.ta.jaws.Model.UPIService

import com.google.gson.annotations.SerializedName

data class UPIPayResponseModel (


    @SerializedName("Data") var responseData : String?,
    @SerializedName("Skey") var decryptionkey : String?,
    @SerializedName("Message") var message : String,
    @SerializedName("Response_Code") var responseCode : String,
    @SerializedName("Info") var info : String


)
