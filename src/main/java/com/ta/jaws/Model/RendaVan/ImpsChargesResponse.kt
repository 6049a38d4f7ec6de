/*
 * A Gson model for an IMPS charges reply that maps each JSON key onto a nullable string, including
 * the amount, charges, GST and total payable, which stay as text, so callers must parse them
 * before doing arithmetic.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

data class ImpsChargesResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("TransactionAmount")
    var transactionAmount: String?,
    @SerializedName("Charges")
    var charges: String?,
    @SerializedName("GST")
    var GST: String?,
    @SerializedName("TotalPayable")
    var totalPayable: String?
)
