package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Fields bind by their SerializedName keys, and Gson leaves absent keys null, so every field is
 * nullable.
 */
data class BARecentsTransModel(

    @SerializedName("Data")
    var ResponseData :String?,

    @SerializedName("Skey")
    var Decryptionkey  :String?,

    @SerializedName("Response_Code")
    var ResponseCode  :String?,

    @SerializedName("Message")
    var Message :String?,

    @SerializedName("Info")
    var Info :String?
)
