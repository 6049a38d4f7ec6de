/*
 * A Gson model for a bank transfer reply; Info is untyped, so Gson fills it with whatever
 * structure the JSON holds.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

data class BankTransferResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Info")
    var info: Any?

)
