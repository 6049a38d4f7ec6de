/*
 * A Gson model for the recent bank transfers reply, which maps the JSON keys Data, Skey, Info,
 * Message and Response_Code onto properties, with Info read as a list of entries.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

data class BankTransferRecentsResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var bankTransferRecentsResponseInfo: ArrayList<BankTransferRecentsResponseInfo>,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Response_Code")
    var responseCode: String?
)
