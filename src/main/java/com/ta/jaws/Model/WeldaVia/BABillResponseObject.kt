/*
 * Carries a bill reply whose JSON keys mix capitalisation styles. Gson matches keys
 * case-sensitively, so each @SerializedName string must match the sender exactly.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Response_Code and StatusCode are kept as separate strings. amountOptions and billerResponseInfo
 * are read as plain text, so any structure inside them needs its own parsing.
 */
data class BABillResponseObject(


        @SerializedName("Response_Code")
        var Response_Code: String?,

        @SerializedName("Message")
        var message: String?,

        @SerializedName("OrderId")
        var orderId: String?,

        @SerializedName("billAmount")
        var billAmount: String?,

        @SerializedName("billDate")
        var billDate: String?,

        @SerializedName("billNumber")
        var billNumber: String?,

        @SerializedName("billPeriod")
        var billPeriod: String?,

        @SerializedName("customerName")
        var customerName: String?,

        @SerializedName("dueDate")
        var dueDate: String?,

        @SerializedName("StatusCode")
        var StatusCode: String?,

        @SerializedName("amountOptions")
        var amountOptions: String?,

        @SerializedName("billerResponseInfo")
        var billerResponseInfo: String?

        )
