/*
 * Gson fills this payment response envelope from the JSON keys Data, Skey, Response_Code, Message
 * and UniqueID, all nullable strings.
 */
package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

/**
 * Data and Skey have no defaults, so Kotlin callers must pass both.
 */
data class VendorPaymentModel(
    @SerializedName("Data")
    var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("Response_Code")
    var responseCode: String? = null,
    @SerializedName("Message")
    var message            : String? = null,
    @SerializedName("UniqueID")
    var uniqueID               : String? = null,
)
