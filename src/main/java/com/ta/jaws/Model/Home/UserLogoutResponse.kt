/*
 * Maps a logout reply's Data, Skey, Message and Response_Code keys to nullable vars through Gson's
 * @SerializedName.
 */
package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * Here the code property is spelled response_Code rather than responseCode as in the other
 * replies, so callers must read it under that name.
 */
data class UserLogoutResponse( @SerializedName("Data")
var responseData:String?,
                               @SerializedName("Skey")
                               var decryptionkey:String?,
                               @SerializedName("Message")
      var message:String?,
                               @SerializedName("Response_Code")
      var response_Code:String?)
