package com.ta.jaws.Model.UPIService

import com.google.gson.annotations.SerializedName

/**
 * Gson ignores Kotlin nullability, so missing Message, ResponseCode or Info keys still yield null.
 */
data class UPIIDValidate (

    @SerializedName("Data") var ResponseData : String?,
    @SerializedName("Skey") var Decryptionkey : String?,
    @SerializedName("Message") var Message : String,
    @SerializedName("Response_Code") var ResponseCode : String,
    @SerializedName("Info") var Info : String

)
