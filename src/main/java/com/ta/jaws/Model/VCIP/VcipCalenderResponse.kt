package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

/**
 * The JSON key Info fills vcipCalenderInfo; renaming the property keeps the mapping.
 */
data class VcipCalenderResponse(
    @SerializedName("Data")
    var ResponseData:String?,

    @SerializedName("Skey")
    var Decryptionkey:String?,

    @SerializedName("Response_Code")
    var ResponseCode:String?,

    @SerializedName("Message")
    var Message:String?,

    @SerializedName("Info")
    var vcipCalenderInfo:ArrayList<VcipCalenderInfo>?
)
