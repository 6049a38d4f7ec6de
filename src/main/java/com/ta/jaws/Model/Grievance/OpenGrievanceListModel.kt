/*
 * Carries one grievance record mapped by Gson, each JSON key bound through its SerializedName to a
 * nullable property, so a key absent from the JSON leaves that property null. Only responseData
 * and decryptionkey are var; the rest are read-only once built. Every field is a String except
 * complaintStatus, which is an Int?, so that key needs a numeric JSON value.
 */
package com.ta.jaws.Model.Grievance

import com.google.gson.annotations.SerializedName

/**
 * Wire names come only from the annotations, so a property can be renamed freely, but keys such as
 * Catageory and CompliantValue must keep the exact spelling used in the JSON.
 */
data class OpenGrievanceListModel(
    @SerializedName("Data")
    var responseData:String?,
    @SerializedName("Skey")
    var decryptionkey:String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("MobileNumber")
    val MobileNumber: String?,
    @SerializedName("orderid")
    val orderid: String?,
    @SerializedName("TransactionType")
    val TransactionType: String?,
    @SerializedName("ComplaintLoggedBy")
    val ComplaintLoggedBy: String?,
    @SerializedName("ComplaintLoggedDate")
    val complaintLoggedDate: String?,
    @SerializedName("ComplaintFixedBy")
    val ComplaintFixedBy: String?,
    @SerializedName("ComplaintFixedDate")
    val ComplaintFixedDate: String?,
    @SerializedName("Amount")
    val Amount: String?,
    @SerializedName("ComplaintStatus")
    val complaintStatus: Int?,
    @SerializedName("TransactionStatus")
    val TransactionStatus: String?,
    @SerializedName("CompleteDescription")
    val completeDescription: String?,
    @SerializedName("FixedDescription")
    val FixedDescription: String?,
    @SerializedName("ComplaintNumber")
    val complaintNumber: String?,
    @SerializedName("Platform")
    val Platform: String?,
    @SerializedName("Catageory")
    val Catageory: String?,
    @SerializedName("SubCatageory")
    val SubCatageory: String?,
    @SerializedName("PriorityLevel")
    val PriorityLevel: String?,
    @SerializedName("Email")
    val Email: String?,
    @SerializedName("AttachmentsPath")
    val AttachmentsPath: String?,
    @SerializedName("ComplaintType")
    val ComplaintType: String?,
    @SerializedName("RBICategory")
    val RBICategory: String?,
    @SerializedName("Source")
    val Source: String?,
    @SerializedName("CompliantValue")
    val compliantValue: String?
)
