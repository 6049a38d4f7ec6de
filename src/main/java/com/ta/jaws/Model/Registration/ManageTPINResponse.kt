package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property is harmless, but changing a quoted key stops Gson filling that property.
 */
data class ManageTPINResponse (
    @SerializedName("Data") var ResponseData: String?,
    @SerializedName("Skey") var Decryptionkey: String?,
    @SerializedName("Response_Code") var ResponseCode: String?,
    @SerializedName("Message") var Message: String?,
    @SerializedName("TPIN") var TPIN: String?,
    @SerializedName("TPINEnabledStatus") var TPINEnabledStatus: String?,
)
