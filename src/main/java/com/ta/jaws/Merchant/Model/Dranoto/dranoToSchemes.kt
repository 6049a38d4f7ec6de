/*
 * Ties one scheme to its department, vendor, merchant, parameter info and barcode.
 */
package com.ta.jaws.Merchant.Model.Dranoto

/**
 * No field has a default, so all ten must be passed, even when null.
 */
data class dranoToSchemes (
    var DepartmentID : String?,
    var DepartmentName : String?,
    var SchemeID : String?,
    var SchemeName : String?,
    var VendorID : String?,
    var VendorName : String?,
    var DebitBTID : String?,
    var MerchantID : String?,
    var ParameterInfo : String?,
    var Barcode : String?
)
