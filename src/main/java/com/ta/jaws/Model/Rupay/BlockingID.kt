/*
 * Carries an ID and Type pair from JSON, and both are nullable when the keys are absent.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class BlockingID(
    @SerializedName("ID")
    val ID: Int?,
    @SerializedName("Type")
    val Type: String?
)
