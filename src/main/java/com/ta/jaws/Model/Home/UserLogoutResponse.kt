package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other responses, the property here is named Response_Code. Renaming it is harmless as
 * long as the annotation key is kept.
 */
data class UserLogoutResponse( @SerializedName("Data")
var ResponseData:String?,
                               @SerializedName("Skey")
                               var Decryptionkey:String?,
                               @SerializedName("Message")
      var Message:String?,
                               @SerializedName("Response_Code")
      var Response_Code:String?)
