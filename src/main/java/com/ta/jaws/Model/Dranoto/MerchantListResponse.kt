/*
 * Describes the JSON reply that Gson maps into objects: two nullable strings read from the Data
 * and Skey keys, an Info object holding a Table array of merchant rows, and Message and
 * Response_Code strings. Each property takes its value from the JSON key named in its
 * SerializedName annotation, so renaming a Kotlin property leaves the mapping unchanged.
 */
package com.ta.jaws.Model.Dranoto

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Only responseData and decryptionkey are declared nullable; Gson does not run Kotlin's null
 * checks when it builds this class, so a missing Info, Message or Response_Code key can still
 * leave those non-null properties holding null.
 */
data class MerchantListResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Info")
    var info: InfoMerchant,
    @SerializedName("Message")
    var message:String,
    @SerializedName("Response_Code")
    var responseCode:String): Serializable {

    /**
     * Wraps the Table array; Gson fills the ArrayList with one TableMerchanList per array element,
     * in array order.
     */
    data class InfoMerchant(
        @SerializedName("Table")
        val table: ArrayList<TableMerchanList>)
    /**
     * One merchant row; centerID, merchantEditedBy and merchantLocation are typed Any, so Gson
     * picks their runtime type from the JSON, for example a number such as 5 arrives as the Double
     * 5.0 and an object arrives as a map.
     */
    data class TableMerchanList(

        @SerializedName("Account_Number")
        val accountNumber: String,
        @SerializedName("BTCatogoryName")
        val bTCatogoryName: String,
        @SerializedName("Bank_Name")
        val bankName: String,
        @SerializedName("Branch_Name")
        val branchName: String,
        @SerializedName("Category")
        val category: String,
        @SerializedName("CenterID")
        val centerID: Any,
        @SerializedName("Charges")
        val charges: Double,
        @SerializedName("ChargesConfigured")
        val chargesConfigured: Boolean,
        @SerializedName("DepartmentID")
        val departmentID: Int,
        @SerializedName("FoodCategory")
        val foodCategory: Boolean,
        @SerializedName("GovtMerchant")
        val govtMerchant: String,
        @SerializedName("ID")
        val iD: Int,
        @SerializedName("IFSC_Code")
        val iFSCCode: String,
        @SerializedName("IsPrefundedMerchant")
        val isPrefundedMerchant: Boolean,
        @SerializedName("MerchantAddress")
        val merchantAddress: String,
        @SerializedName("MerchantCreatedBy")
        val merchantCreatedBy: String,
        @SerializedName("MerchantEditedBy")
        val merchantEditedBy: Any,
        @SerializedName("MerchantEmailID")
        val merchantEmailID: String,
        @SerializedName("MerchantID")
        val merchantID: Int,
        @SerializedName("MerchantLocation")
        val merchantLocation: Any,
        @SerializedName("MerchantMobilenumber")
        val merchantMobilenumber: String,
        @SerializedName("MerchantName")
        val merchantName: String,
        @SerializedName("MerchantPAN")
        val merchantPAN: String,
        @SerializedName("MerchantStatus")
        val merchantStatus: Boolean,
        @SerializedName("Name")
        val name: String,
        @SerializedName("RequestID")
        val requestID: Int,
        @SerializedName("RetailMerchant")
        val retailMerchant: Boolean,
        @SerializedName("SSOID")
        val sSOID: String,
        @SerializedName("SchemeID")
        val schemeID: Int,
        @SerializedName("SendEmailforTransaction")
        val sendEmailforTransaction: Boolean,
        @SerializedName("SendSMSForTxn")
        val sendSMSForTxn: Boolean
    )

}
