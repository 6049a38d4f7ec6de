/*
 * Describes one voucher payment input parameter with its type, Max and Min bounds, options and
 * flags.
 */
package com.ta.jaws.Merchant.Model.Dranoto

/**
 * Only Min lacks a default, so every caller must supply it, even as null.
 */
data class VoucherPaymentObjects(

    var options: ArrayList<String>? = null,
    var Max: Int? = null,
    var isEditable: Boolean? = false,
    var paramType: String? = null,
    var inputType: String? = null,
    var paramName: String? = null,
    var Min: Int?,
    var isMandatory: Boolean? = false
)
