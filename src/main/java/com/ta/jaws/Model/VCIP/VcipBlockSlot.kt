/*
 * Gson-mapped response with a Data payload, its Skey, a response code, a message, and an Info
 * field left untyped.
 */
package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

data class VcipBlockSlot(
    @SerializedName("Data")
    var responseData:String?,

    @SerializedName("Skey")
    var decryptionkey:String?,


    @SerializedName("Response_Code")
    var responseCode:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Info")
    var info:Any?
)
