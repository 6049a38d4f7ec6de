/*
 * Holds a bill payment reply as Gson reads it from JSON. Each @SerializedName string picks the
 * JSON key that fills its property, so editing that string changes what binds, while renaming the
 * Kotlin property does not.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable nullable String, so a key missing from the JSON leaves null.
 * Amounts, fees and dates stay as unparsed text, and callers must convert them.
 */
data class BABillPaymentModel(


        @SerializedName("Data")
        var responseData: String?,

        @SerializedName("Skey")
        var decryptionkey: String?,

        @SerializedName("Response_Code")
        var responseCode: String?,

        @SerializedName("Message")
        var message: String?,

        @SerializedName("responseReason")
        var responseReason: String?,

        @SerializedName("txnRefId")
        var txnRefId: String?,

        @SerializedName("approvalRefNumber")
        var approvalRefNumber: String?,

        @SerializedName("CustConvFee")
        var custConvFee: String?,

        @SerializedName("RespAmount")
        var respAmount: String?,

        @SerializedName("RespBillDate")
        var respBillDate: String?,

        @SerializedName("RespBillNumber")
        var respBillNumber: String?,

        @SerializedName("RespBillPeriod")
        var respBillPeriod: String?,


        @SerializedName("RespCustomerName")
        var respCustomerName: String?,

        @SerializedName("RespDueDate")
        var respDueDate: String?,

        @SerializedName("OrderId")
        var orderId: String?,

        @SerializedName("SMSTemplate")
        var SMSTemplate: String?

        )
