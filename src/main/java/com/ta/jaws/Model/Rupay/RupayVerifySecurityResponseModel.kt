/*
 * Gson target for a JSON response; each @SerializedName key maps onto the property below it.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any key missing from the JSON simply stays null.
 */
data class RupayVerifySecurityResponseModel(

    @SerializedName("Data")
    var responseData: String?,

    @SerializedName("Skey")
    var decryptionkey: String?,

    @SerializedName("Info")
    var info: ArrayList<RupayVerifySecInfo>?,

    @SerializedName("Response_Code")
    var responseCode: String?,

    @SerializedName("Message")
    var message: String?

)
