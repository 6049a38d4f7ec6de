package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * Info arrives as a nullable list, so check it for null before iterating. Notification_Count is
 * kept as a String and must be parsed before doing arithmetic with it.
 */
data class NoficationsResponse(@SerializedName("Data")
var ResponseData:String?,
                               @SerializedName("Skey")
                               var Decryptionkey:String?,
                               @SerializedName("Response_Code")
      var ResponseCode:String
                             ?,
                               @SerializedName("Message")
      var Message:String?,
                               @SerializedName("Info")
      var notificationinfo:ArrayList<NotiicationInfo>
                             ?,
                               @SerializedName("Notification_Count")
      var NotificationCount:String?)
