/*
 * Holds one entry of the Info array inside NoficationsResponse, keyed by Gson through
 * @SerializedName. It repeats the Data and Skey pair seen on the reply classes. It then carries a
 * notification's ID, text, insert time, read flag, transaction type, description, amount, order ID
 * and a MessageJson string.
 */
package com.ta.jaws.Model.Home

import com.google.gson.annotations.SerializedName

/**
 * Data and Skey are var while the other fields are val, so only those two can be reassigned after
 * parsing. All values, including Amount and ReadNotification, stay raw Strings with no conversion
 * to numbers or booleans here.
 */
data class NotiicationInfo(@SerializedName("Data")
var responseData:String?,
                           @SerializedName("Skey")
                           var decryptionkey:String?,
                           @SerializedName("NotificationID")
      val NotificationID:String?,
                           @SerializedName("Notification")
         val Notification:String?,
                           @SerializedName("InsertDatetime")
      val datetime:String?,
                           @SerializedName("ReadNotification")
      val readnotification:String?,
                           @SerializedName("PaymentTransactionType")
      val paymemnttransactiontype:String?,
                           @SerializedName("CustomerDescription")
      val customerdescription:String?,
                           @SerializedName("Amount")
      val amount:String?,
                           @SerializedName("OrderID")
      val orderid:String?,
                           @SerializedName("MessageJson")
      val messagejson:String?)
