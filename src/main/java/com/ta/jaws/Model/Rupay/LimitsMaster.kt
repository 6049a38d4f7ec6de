/*
 * Holds one limit entry's type, mode and minimum and maximum amounts, and every field is nullable
 * for missing JSON keys.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class LimitsMaster(
    @SerializedName("LimitType")
    val limitType: String?,
    @SerializedName("MaxLimit")
    val maxLimit: Double?,
    @SerializedName("MinLimit")
    val minLimit: Double?,
    @SerializedName("Mode")
    val mode: String?
)
