package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * The limits are Double?, so an absent limit comes back null, not zero.
 */
data class LimitsMaster(
    @SerializedName("LimitType")
    val LimitType: String?,
    @SerializedName("MaxLimit")
    val MaxLimit: Double?,
    @SerializedName("MinLimit")
    val MinLimit: Double?,
    @SerializedName("Mode")
    val Mode: String?
)
