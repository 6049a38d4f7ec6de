package com.ta.jaws.Model.UPIService

import com.google.gson.annotations.SerializedName

/**
 * Same JSON shape as UPIIDValidate; only Data and Skey are declared nullable.
 */
data class UPIPayResponseModel (


    @SerializedName("Data") var ResponseData : String?,
    @SerializedName("Skey") var Decryptionkey : String?,
    @SerializedName("Message") var Message : String,
    @SerializedName("Response_Code") var ResponseCode : String,
    @SerializedName("Info") var Info : String


)
