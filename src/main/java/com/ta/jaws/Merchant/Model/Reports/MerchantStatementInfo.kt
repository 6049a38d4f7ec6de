/*
 * Gson maps each statement record onto this class through the exact JSON keys in the annotations,
 * including the spaced key "Issued BY" and "InsertDatetime" read into trxnDate. Every field is a
 * nullable String, so amounts and dates stay as text and any absent key leaves its field null.
 */
package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

data class MerchantStatementInfo(
    @SerializedName("Status")
    val status:String?,
    @SerializedName("Credit")
    val credit:String?,
    @SerializedName("Debit")
    val debit:String?,
    @SerializedName("TransactionRemarks")
    val transactionRemarks:String?,
    @SerializedName("TransactionType")
    val transactionType:String?,

    @SerializedName("CustomerName")
    val customerName:String?,
    @SerializedName("Mobilenumber")
    val mobilenumber:String?,
    @SerializedName("TransactionID")
    val transactionID:String?,
    @SerializedName("InsertDatetime")
    val trxnDate:String?,

    @SerializedName("Scheme")
    val scheme:String?,
    @SerializedName("Issued BY")
    val issuedBY:String?,
    @SerializedName("VoucherType")
    val voucherType:String?


)
