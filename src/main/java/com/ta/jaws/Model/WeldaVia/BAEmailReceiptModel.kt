/*
 * Holds an email receipt reply using the same four JSON keys that begin BABillPaymentModel.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Any key absent from the JSON stays null.
 */
data class BAEmailReceiptModel(


        @SerializedName("Data")
        var responseData: String?,

        @SerializedName("Skey")
        var decryptionkey: String?,

        @SerializedName("Response_Code")
        var responseCode: String?,

        @SerializedName("Message")
        var message: String?

        )
