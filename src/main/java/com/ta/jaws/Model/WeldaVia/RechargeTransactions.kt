/*
 * Holds one recharge transaction record that Gson reads from JSON. Gson fills each property from
 * the key named in its SerializedName annotation. Keys missing from the payload leave their
 * property null, so readers must null-check every field.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The annotations fix the JSON keys, so properties such as transactionRemarks and categoryName can
 * be renamed in Kotlin without breaking parsing. Amounts such as Credit, Debit and Balance stay as
 * text, and Optional3 alone is a Boolean. Serializable allows Java object serialization of the
 * whole record, which requires every property type to be serializable too.
 */
data class RechargeTransactions(

    @SerializedName("ID") var ID:String?,
    @SerializedName("CustomerMobileNumber") var CustomerMobileNumber:String?,
    @SerializedName("CustomerName") var CustomerName:String?,
    @SerializedName("AccountID") var AccountID:String?,
    @SerializedName("POAType") var POAType:String?,
    @SerializedName("POA") var POA:String?,
    @SerializedName("POIType") var POIType:String?,
    @SerializedName("POI") var POI:String?,
    @SerializedName("KYCStatus") var KYCStatus:String?,
    @SerializedName("InsertDatetime") var InsertDatetime:String?,
    @SerializedName("ServiceID") var ServiceID:String?,
    @SerializedName("BTID") var BTID:String?,
    @SerializedName("MerchantID") var MerchantID:String?,
    @SerializedName("TransactionType") var TransactionType:String?,
    @SerializedName("OrderID") var OrderID:String?,
    @SerializedName("TransactionID") var TransactionID:String?,
    @SerializedName("ReferenceNo") var ReferenceNo:String?,
    @SerializedName("TransactionRemarks") var transactionRemarks:String?,
    @SerializedName("Credit") var Credit:String?,
    @SerializedName("Debit") var Debit:String?,
    @SerializedName("Balance") var Balance:String?,
    @SerializedName("TrxnStatus") var TrxnStatus:String?,
    @SerializedName("Optional1") var Optional1:String?,
    @SerializedName("Optional2") var Optional2:String?,
    @SerializedName("Optional3") var Optional3:Boolean?,
    @SerializedName("Optional4") var Optional4:String?,
    @SerializedName("Optional5") var Optional5:String?,
    @SerializedName("Optional6") var Optional6:String?,
    @SerializedName("Platform") var Platform:String?,
    @SerializedName("PlatformName") var PlatformName:String?,
    @SerializedName("CustomerID") var CustomerID:String?,
    @SerializedName("CategoryName") var categoryName:String?,
    @SerializedName("TrxnType") var TrxnType:String?
):Serializable
