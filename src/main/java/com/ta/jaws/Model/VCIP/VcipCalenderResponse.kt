/*
 * Gson response whose Info key maps to a list of VcipCalenderInfo entries, beside the Data and
 * Skey strings, response code and message.
 */
package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

data class VcipCalenderResponse(
    @SerializedName("Data")
    var responseData:String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Response_Code")
    var responseCode:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Info")
    var vcipCalenderInfo:ArrayList<VcipCalenderInfo>?
)
