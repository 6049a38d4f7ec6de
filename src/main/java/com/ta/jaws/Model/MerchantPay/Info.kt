/*
 * Gson maps a JSON object's "Table" array onto a nullable list of TableItem rows.
 */
package com.ta.jaws.Model.MerchantPay

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("Table")
    var table: List<TableItem>? = null
)
