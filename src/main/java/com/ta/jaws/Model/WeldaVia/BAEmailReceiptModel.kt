package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Uses the same four keys as BABillPaymentModel. Gson ignores any other keys in the response.
 */
data class BAEmailReceiptModel(


        @SerializedName("Data")
        var ResponseData: String?,

        @SerializedName("Skey")
        var Decryptionkey: String?,

        @SerializedName("Response_Code")
        var ResponseCode: String?,

        @SerializedName("Message")
        var Message: String?

        )
