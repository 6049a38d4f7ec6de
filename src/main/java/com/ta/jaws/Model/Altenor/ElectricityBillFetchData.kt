/*
 * Holds one label name and value pair, read by Gson from the LableName and LableValue keys.
 */
package com.ta.jaws.Model.Altenor

import com.google.gson.annotations.SerializedName

data class ElectricityBillFetchData(
    @SerializedName("LableName") val lableName: String,
    @SerializedName("LableValue") val lableValue: String
)
