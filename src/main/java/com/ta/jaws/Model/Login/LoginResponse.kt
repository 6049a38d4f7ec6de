package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("Data")
    var ResponseData: String?,
    @SerializedName("Skey")
    var Decryptionkey: String?,
    @SerializedName("Message")
    var Message: String?,
    @SerializedName("MessageRefID")
    var MessageRefID: String?,
    @SerializedName("Response_Code")
    var ResponseCode: String?,
    @SerializedName("aadhaarId")
    var aadhaarId: String?,
    @SerializedName("displayName")
    var displayName: String?,
    @SerializedName("janaadhaarId")
    var janaadhaarId: String?,
    @SerializedName("janaadhaarMId")
    var janaadhaarMId: String?,
    @SerializedName("mobile")
    var mobile: String?
)
