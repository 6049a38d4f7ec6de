/*
 * Holds a Gson-mapped reply whose JSON keys Data, Skey, Info, Message and Response_Code fill five
 * nullable, mutable string properties.
 */
package com.ta.jaws.Model.Grievance

import com.google.gson.annotations.SerializedName

data class GrievanceStatusList(
    @SerializedName("Data")
    var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("Info")
    var grievanceinfo:String?,
    @SerializedName("Message")
    var message:String?,
    @SerializedName("Response_Code")
    var responseCode:String?
)
