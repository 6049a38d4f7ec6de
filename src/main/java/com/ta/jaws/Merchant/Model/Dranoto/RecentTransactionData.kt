/*
 * With no SerializedName, Gson matches JSON keys to these exact property names.
 */
package com.ta.jaws.Merchant.Model.Dranoto

data class RecentTransactionData(
    var TrxnID: String?,
    var TrxnDate: String?,
    var TrxnType: String?,
    var Poiname: String?,
    var MobileNumber: String?,
    var Amount: String?,
    var Remarks: String?
)
