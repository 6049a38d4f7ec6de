/*
 * Maps one JSON object of scheme, department, vendor and merchant identifiers and names onto
 * properties named exactly like their JSON keys.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Every value, identifiers included, is held as a nullable String.
 */
data class MerchanteVocherSchemes(
    @SerializedName("DebitBTID")
    var DebitBTID : String?,
    @SerializedName("DepartmentID")
    var DepartmentID : String?,
    @SerializedName("DepartmentName")
    var DepartmentName : String?,
    @SerializedName("MerchantID")
    var MerchantID : String?,
    @SerializedName("SchemeID")
    var SchemeID : String?,
    @SerializedName("SchemeName")
    var SchemeName : String?,
    @SerializedName("VendorID")
    var VendorID : String?,
    @SerializedName("VendorName")
    var VendorName : String?
)
