package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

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
        var CustConvFee: String?,

        @SerializedName("RespAmount")
        var RespAmount: String?,

        @SerializedName("RespBillDate")
        var RespBillDate: String?,

        @SerializedName("RespBillNumber")
        var RespBillNumber: String?,

        @SerializedName("RespBillPeriod")
        var RespBillPeriod: String?,


        @SerializedName("RespCustomerName")
        var RespCustomerName: String?,

        @SerializedName("RespDueDate")
        var RespDueDate: String?,

        @SerializedName("OrderId")
        var OrderId: String?,

        @SerializedName("SMSTemplate")
        var SMSTemplate: String?

        )
