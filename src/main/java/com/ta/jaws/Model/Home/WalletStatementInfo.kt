/*
 * Holds one wallet statement entry as Gson reads it from JSON; every property is a nullable string
 * bound to the key in its annotation, so amounts, dates and statuses stay text.
 */
package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * The field target puts each key on the backing field Gson reads, which is how "Issued BY", space
 * included, fills IssuedBY. Only responseData and decryptionkey are var and can be reassigned
 * after parsing.
 */
data class WalletStatementInfo(
    @field:SerializedName("Data")
    var responseData: String?,

    @field:SerializedName("Skey")
    var decryptionkey: String?,

    @field:SerializedName("ID")
    val ID: String?,

    @field:SerializedName("TransactionType")
    val transactionType: String?,

    @field:SerializedName("OrderID")
    val orderID: String?,

    @field:SerializedName("TransactionID")
    val transactionID: String?,

    @field:SerializedName("ReferenceNo")
    val ReferenceNo: String?,

    @field:SerializedName("TransactionRemarks")
    val transactionRemarks: String?,

    @field:SerializedName("Credit")
    val credit: String?,

    @field:SerializedName("Debit")
    val debit: String?,

    @field:SerializedName("Balance")
    val balance: String?,

    @field:SerializedName("TrxnStatus")
    val trxnStatus: String?,

    @field:SerializedName("TrxnDate")
    val trxnDate: String?,

    @field:SerializedName("Scheme")
    val Scheme: String?,

    @field:SerializedName("Issued BY")
    val IssuedBY: String?,

    @field:SerializedName("VoucherType")
    val VoucherType: String?,

    @field:SerializedName("VoucherStatus")
    val VoucherStatus: String?,

    @field:SerializedName("VendorName")
    val VendorName: String?,

    @field:SerializedName("VendorMobileNo")
    val VendorMobileNo: String?,

    @field:SerializedName("VendorAddress")
    val VendorAddress: String?
)
