/*
 * Holds one record of a bank transfer history response as Gson maps it from JSON. Each property
 * takes its value from the JSON key named in its SerializedName annotation. Keys match
 * case-sensitively, so "Mobile" and "MobileNumber" are separate keys, as are "MMID" and
 * "DetailMMID". Renaming a Kotlin property leaves parsing unchanged, but editing an annotation
 * string moves that property to a different key. The first two properties, responseData and
 * decryptionkey, are var so callers can overwrite them after parsing; every other property is
 * read-only once built.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key the JSON leaves out, or sends as null, comes through as
 * null, and readers must handle that case. All properties are String except SMSSent, which is a
 * nullable Boolean. Amounts, timestamps, sequence numbers and the separate YYYY and MM values
 * therefore arrive as text: any sum, comparison or date handling must parse them first and cope
 * with null or malformed input. For example, comparing "100" with "99" as strings puts "100"
 * first. Being a data class, equals, hashCode, copy and toString cover all parameters in
 * declaration order. Two records are equal only if every field matches, and toString prints every
 * value.
 */
data class BankTransferRecentsResponseInfo(
    @SerializedName("Data") var responseData : String?,
    @SerializedName("Skey") var decryptionkey : String?,
    @SerializedName("AccountNumber")
    val AccountNumber: String?,
    @SerializedName("Amount")
    val Amount: String?,
    @SerializedName("AmountValue")
    val AmountValue: String?,
    @SerializedName("Amountcurr")
    val Amountcurr: String?,
    @SerializedName("CredType")
    val CredType: String?,
    @SerializedName("DetailACNUM")
    val DetailACNUM: String?,
    @SerializedName("DetailACRYPE")
    val DetailACRYPE: String?,
    @SerializedName("DetailIFSC")
    val DetailIFSC: String?,
    @SerializedName("DetailMMID")
    val DetailMMID: String?,
    @SerializedName("DetailMobile")
    val DetailMobile: String?,
    @SerializedName("DeviceLOCATION")
    val DeviceLOCATION: String?,
    @SerializedName("DeviceMobile")
    val DeviceMobile: String?,
    @SerializedName("ID")
    val ID: String?,
    @SerializedName("IFSC")
    val IFSC: String?,
    @SerializedName("InsertDatetime")
    val InsertDatetime: String?,
    @SerializedName("MM")
    val MM: String?,
    @SerializedName("MMID")
    val MMID: String?,
    @SerializedName("Mobile")
    val Mobile: String?,
    @SerializedName("MobileNumber")
    val MobileNumber: String?,
    @SerializedName("OrderID")
    val OrderID: String?,
    @SerializedName("PayeeaddrType")
    val PayeeaddrType: String?,
    @SerializedName("Payeecode")
    val Payeecode: String?,
    @SerializedName("PayeeseqNum")
    val PayeeseqNum: String?,
    @SerializedName("Payeetype")
    val Payeetype: String?,
    @SerializedName("PayerACNUM")
    val PayerACNUM: String?,
    @SerializedName("PayerACTYPE")
    val PayerACTYPE: String?,
    @SerializedName("PayerIFSC")
    val PayerIFSC: String?,
    @SerializedName("PayerMMID")
    val PayerMMID: String?,
    @SerializedName("PayerMOBNUM")
    val PayerMOBNUM: String?,
    @SerializedName("Payertype")
    val Payertype: String?,
    @SerializedName("RRN")
    val RRN: String?,
    @SerializedName("RespPayeeIFSC")
    val RespPayeeIFSC: String?,
    @SerializedName("RespPayeeacNum")
    val RespPayeeacNum: String?,
    @SerializedName("RespPayeeaccType")
    val RespPayeeaccType: String?,
    @SerializedName("RespPayeeaddr")
    val RespPayeeaddr: String?,
    @SerializedName("RespPayeeapprovalNum")
    val RespPayeeapprovalNum: String?,
    @SerializedName("RespPayeecode")
    val RespPayeecode: String?,
    @SerializedName("RespPayeeorgAmount")
    val RespPayeeorgAmount: String?,
    @SerializedName("RespPayeeregName")
    val RespPayeeregName: String?,
    @SerializedName("RespPayeerespCode")
    val RespPayeerespCode: String?,
    @SerializedName("RespPayeeresult")
    val RespPayeeresult: String?,
    @SerializedName("RespPayeereversalRespCode")
    val RespPayeereversalRespCode: String?,
    @SerializedName("RespPayeeseqNum")
    val RespPayeeseqNum: String?,
    @SerializedName("RespPayeesettAmount")
    val RespPayeesettAmount: String?,
    @SerializedName("RespPayeesettCurrency")
    val RespPayeesettCurrency: String?,
    @SerializedName("RespPayerIFSC")
    val RespPayerIFSC: String?,
    @SerializedName("RespPayeracNum")
    val RespPayeracNum: String?,
    @SerializedName("RespPayeraccType")
    val RespPayeraccType: String?,
    @SerializedName("RespPayeraddr")
    val RespPayeraddr: String?,
    @SerializedName("RespPayerapprovalNum")
    val RespPayerapprovalNum: String?,
    @SerializedName("RespPayercode")
    val RespPayercode: String?,
    @SerializedName("RespPayerorgAmount")
    val RespPayerorgAmount: String?,
    @SerializedName("RespPayerregName")
    val RespPayerregName: String?,
    @SerializedName("RespPayerrespCode")
    val RespPayerrespCode: String?,
    @SerializedName("RespPayerreversalRespCode")
    val RespPayerreversalRespCode: String?,
    @SerializedName("RespPayerseqNum")
    val RespPayerseqNum: String?,
    @SerializedName("RespPayersettAmount")
    val RespPayersettAmount: String?,
    @SerializedName("RespPayersettCurrency")
    val RespPayersettCurrency: String?,
    @SerializedName("SMSSent")
    val SMSSent: Boolean?,
    @SerializedName("Status")
    val Status: String?,
    @SerializedName("TS")
    val TS: String?,
    @SerializedName("TxnerrCode")
    val TxnerrCode: String?,
    @SerializedName("Txnid")
    val Txnid: String?,
    @SerializedName("Txnresult")
    val Txnresult: String?,
    @SerializedName("Txntype")
    val Txntype: String?,
    @SerializedName("YYYY")
    val YYYY: String?,
    @SerializedName("addr")
    val addr: String?,
    @SerializedName("cardAccIdCode")
    val cardAccIdCode: String?,
    @SerializedName("cardAccpTrId")
    val cardAccpTrId: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("custRef")
    val custRef: String?,
    @SerializedName("initiationMode")
    val initiationMode: String?,
    @SerializedName("msgId")
    val msgId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("orgId")
    val orgId: String?,
    @SerializedName("prodType")
    val prodType: String?,
    @SerializedName("purpose")
    val purpose: String?,
    @SerializedName("refCategory")
    val refCategory: String?,
    @SerializedName("refId")
    val refId: String?,
    @SerializedName("seqNum")
    val seqNum: String?,
    @SerializedName("ver")
    val ver: String?,
    @SerializedName("Narration")
    val Narration: String?
)
