/*
 * Models a notifications reply. Gson fills the Data, Skey, Response_Code and Message fields, an
 * Info array of NotiicationInfo entries and a Notification_Count string.
 */
package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * The count arrives as a String rather than a number, and nothing here ties it to the list's size.
 * Both the count and the list may be null.
 */
data class NoficationsResponse(@SerializedName("Data")
var responseData:String?,
                               @SerializedName("Skey")
                               var decryptionkey:String?,
                               @SerializedName("Response_Code")
      var responseCode:String
                             ?,
                               @SerializedName("Message")
      var message:String?,
                               @SerializedName("Info")
      var notificationinfo:ArrayList<NotiicationInfo>
                             ?,
                               @SerializedName("Notification_Count")
      var notificationCount:String?)
