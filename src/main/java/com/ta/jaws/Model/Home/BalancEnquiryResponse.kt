/*
 * Holds a balance enquiry reply. Gson maps its JSON keys, such as Data, Skey, Response_Code,
 * Balance and LedgerBalance, onto Kotlin properties through @SerializedName.
 */
package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so a key absent from the JSON can leave its value null, and
 * callers must check it.
 */
data class BalancEnquiryResponse(@SerializedName("Data")
var responseData:String?,
                                 @SerializedName("Skey")
                                 var decryptionkey:String?,
                                 @SerializedName("Response_Code")
      var responseCode:String?,
                                 @SerializedName("Message")
      var message:String?,
                                 @SerializedName("Balance")
      var balance:String?,
                                 @SerializedName("LedgerBalance")
      var ledgerBalance:String?)
