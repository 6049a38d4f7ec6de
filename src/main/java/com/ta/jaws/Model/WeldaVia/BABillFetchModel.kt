/*
 * Carries the same four-field envelope (Data, Skey, Response_Code and Message), but without an
 * Info list.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

data class BABillFetchModel(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?
)
