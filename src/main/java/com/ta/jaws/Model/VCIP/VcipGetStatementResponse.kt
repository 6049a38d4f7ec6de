/*
 * Gson response with Data, Skey, response code and message, whose Info key holds a list of
 * VcipGetStatementInfo records.
 */
package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

data class VcipGetStatementResponse(
    @SerializedName("Data")
    var responseData:String?,

    @SerializedName("Skey")
    var decryptionkey:String?,


    @SerializedName("Response_Code")
    var responseCode:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Info")
    var vcipGetStatementInfo:ArrayList<VcipGetStatementInfo>?
)
