package com.ta.jaws.Model.Grievance

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field by its SerializedName key. A key missing from the JSON leaves that field
 * null.
 */
data class GrievanceStatusList(
    @SerializedName("Data")
    var ResponseData:String?,
    @SerializedName("Skey")
    var Decryptionkey:String?,
    @SerializedName("Info")
    var Grievanceinfo:String?,
    @SerializedName("Message")
    var Message:String?,
    @SerializedName("Response_Code")
    var ResponseCode:String?
)
