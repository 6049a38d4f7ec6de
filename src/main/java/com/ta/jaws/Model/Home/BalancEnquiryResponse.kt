package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

data class BalancEnquiryResponse(@SerializedName("Data")
var ResponseData:String?,
                                 @SerializedName("Skey")
                                 var Decryptionkey:String?,
                                 @SerializedName("Response_Code")
      var ResponseCode:String?,
                                 @SerializedName("Message")
      var Message:String?,
                                 @SerializedName("Balance")
      var Balance:String?,
                                 @SerializedName("LedgerBalance")
      var LedgerBalance:String?)
