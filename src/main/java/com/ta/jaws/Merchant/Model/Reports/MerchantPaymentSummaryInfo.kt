/*
 * Wraps the list of summary rows that Gson reads from the JSON key Table.
 */
package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

data class MerchantPaymentSummaryInfo(
    @SerializedName("Table")
    var merchantPaymentSummaryTable: MutableList<MerchantPaymentSummaryTable>,
)
