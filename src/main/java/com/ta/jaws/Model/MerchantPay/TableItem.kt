/*
 * Holds one merchant record that Gson reads from or writes to JSON. Each property is tied to its
 * JSON key by @SerializedName, so keys such as "Account_Number" or "IFSC_Code" fill camelCase
 * properties. A property can be renamed freely, but changing an annotation string breaks that
 * key's mapping.
 */
package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor that Gson can use. A
 * key missing from the JSON leaves its property null, and callers must null-check each field. The
 * Any? properties hold whatever Gson builds for untyped JSON: a number 5 arrives as the Double
 * 5.0, and an object arrives as a map. As a data class, equals, hashCode and copy cover every
 * property. Because the properties are var, changing one after the item is placed in a hash set
 * changes its hash.
 */
data class TableItem(
    @SerializedName("SendEmailforTransaction")
    var sendEmailforTransaction: Boolean? = null,
    @SerializedName("Category")
    var category: String? = null,
    @SerializedName("MerchantStatus")
    var merchantStatus: Boolean? = null,
    @SerializedName("RequestID")
    var requestID: Int? = null,
    @SerializedName("MerchantCreatedBy")
    var merchantCreatedBy: String? = null,
    @SerializedName("SendSMSForTxn")
    var sendSMSForTxn: Boolean? = null,
    @SerializedName("MerchantEditedBy")
    var merchantEditedBy: Any? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("MerchantLocation")
    var merchantLocation: Any? = null,
    @SerializedName("IsPrefundedMerchant")
    var isPrefundedMerchant: Boolean? = null,
    @SerializedName("MerchantName")
    var merchantName: String? = null,
    @SerializedName("RetailMerchant")
    var retailMerchant: Boolean? = null,
    @SerializedName("Charges")
    var charges: Any? = null,
    @SerializedName("ID")
    var iD: Int? = null,
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("CenterID")
    var centerID: Any? = null,
    @SerializedName("Account_Number")
    var accountNumber: String? = null,
    @SerializedName("MerchantEmailID")
    var merchantEmailID: String? = null,
    @SerializedName("MerchantMobilenumber")
    var merchantMobilenumber: String? = null,
    @SerializedName("MerchantAddress")
    var merchantAddress: String? = null,
    @SerializedName("SchemeID")
    var schemeID: Int? = null,
    @SerializedName("ChargesConfigured")
    var chargesConfigured: Boolean? = null,
    @SerializedName("GovtMerchant")
    var govtMerchant: String? = null,
    @SerializedName("MerchantID")
    var merchantID: Int? = null,
    @SerializedName("DebitBTID")
    var debitBTID: Int? = null,
    @SerializedName("BTCatogoryName")
    var bTCatogoryName: String? = null,
    @SerializedName("FoodCategory")
    var foodCategory: Boolean? = null,
    @SerializedName("Branch_Name")
    var branchName: String? = null,
    @SerializedName("SSOID")
    var sSOID: String? = null,
    @SerializedName("Bank_Name")
    var bankName: String? = null,
    @SerializedName("IFSC_Code")
    var iFSCCode: String? = null,
    @SerializedName("MerchantPAN")
    var merchantPAN: String? = null,
    @SerializedName("DepartmentName")
    var departmentName: String? = null,
    @SerializedName("SchemeName")
    var schemeName: String? = null

)
