package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

/**
 * Gson parses untyped Info into maps, lists, strings, Doubles or booleans.
 */
data class VcipBlockSlot(
    @SerializedName("Data")
    var ResponseData:String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,


    @SerializedName("Response_Code")
    var ResponseCode:String?,

    @SerializedName("Message")
    var Message:String?,

    @SerializedName("Info")
    var Info:Any?
)
