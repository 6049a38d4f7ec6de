package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

/**
 * Info parses into a list of VcipGetStatementInfo; absent or null Info stays null.
 */
data class VcipGetStatementResponse(
    @SerializedName("Data")
    var ResponseData:String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,


    @SerializedName("Response_Code")
    var ResponseCode:String?,

    @SerializedName("Message")
    var Message:String?,

    @SerializedName("Info")
    var vcipGetStatementInfo:ArrayList<VcipGetStatementInfo>?
)
