package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one statement entry. Every field is nullable because any key may be absent.
 * "InsertDatetime" maps to TrxnDate, and the "Issued BY" key contains a space.
 */
data class MerchantStatementInfo(
    @SerializedName("Status")
    val Status:String?,
    @SerializedName("Credit")
    val Credit:String?,
    @SerializedName("Debit")
    val Debit:String?,
    @SerializedName("TransactionRemarks")
    val TransactionRemarks:String?,
    @SerializedName("TransactionType")
    val TransactionType:String?,

    @SerializedName("CustomerName")
    val CustomerName:String?,
    @SerializedName("Mobilenumber")
    val Mobilenumber:String?,
    @SerializedName("TransactionID")
    val TransactionID:String?,
    @SerializedName("InsertDatetime")
    val TrxnDate:String?,

    @SerializedName("Scheme")
    val Scheme:String?,
    @SerializedName("Issued BY")
    val IssuedBY:String?,
    @SerializedName("VoucherType")
    val VoucherType:String?


)
